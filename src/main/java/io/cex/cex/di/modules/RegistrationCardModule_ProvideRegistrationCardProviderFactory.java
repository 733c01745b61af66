/*
 * Supplies IRegistrationCardProvider by resolving six dependencies and forwarding them to
 * RegistrationCardModule.provideRegistrationCardProvider, which builds a RegistrationCardProvider.
 * The module instance held here also carries the isBundleFlow flag, but this binding does not read
 * it. get() resolves every provider on each call. The @RegistrationCardScope caching is applied by
 * the component, not by this class.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.DH;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IRegistrationCardProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

public final class RegistrationCardModule_ProvideRegistrationCardProviderFactory implements Factory<IRegistrationCardProvider> {
  /**
   * Must be the module instance handed to the component, since RegistrationCardModule has no
   * no-argument constructor Dagger could use.
   */
  private final RegistrationCardModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DH> dhProvider;

  private final Provider<RxNetworkManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<DateFormatterUtils> formatterProvider;

  public RegistrationCardModule_ProvideRegistrationCardProviderFactory(
      RegistrationCardModule module,
      Provider<Context> contextProvider,
      Provider<DH> dhProvider,
      Provider<RxNetworkManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<DateFormatterUtils> formatterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dhProvider = dhProvider;
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public IRegistrationCardProvider get() {
    // Providers are resolved left to right in the module method's parameter order: context, DH,
    // network manager, Gson, socket communicator, formatter. That order differs from the order
    // RegistrationCardProvider's constructor uses, and the module method does the reordering.
    return provideRegistrationCardProvider(module, contextProvider.get(), dhProvider.get(), managerProvider.get(), gsonProvider.get(), socketCommunicatorProvider.get(), formatterProvider.get());
  }

  public static RegistrationCardModule_ProvideRegistrationCardProviderFactory create(
      RegistrationCardModule module,
      Provider<Context> contextProvider,
      Provider<DH> dhProvider,
      Provider<RxNetworkManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<DateFormatterUtils> formatterProvider) {
    return new RegistrationCardModule_ProvideRegistrationCardProviderFactory(
        module,
        contextProvider,
        dhProvider,
        managerProvider,
        gsonProvider,
        socketCommunicatorProvider,
        formatterProvider);
  }

  /**
   * Static path for callers that already hold all six values; they are forwarded unchanged to the
   * module method.
   */
  public static IRegistrationCardProvider provideRegistrationCardProvider(
      RegistrationCardModule instance,
      Context context,
      DH dh,
      RxNetworkManager manager,
      Gson gson,
      SocketCommunicator socketCommunicator,
      DateFormatterUtils formatter) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so the
    // interface-typed result returned here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideRegistrationCardProvider(context, dh, manager, gson, socketCommunicator, formatter));
  }
}
