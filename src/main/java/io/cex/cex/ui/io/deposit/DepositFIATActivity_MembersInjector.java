/*
 * Fills the six dependency fields of a DepositFIATActivity. The injector holds one Provider per
 * dependency and calls get() only inside injectMembers, so values are fetched when an activity is
 * filled, not when the injector is built. The three fields declared on the base activity go
 * through BaseActivity_MembersInjector, and the three deposit fields go through this class's
 * static setters, which write the activity's fields directly.
 */
package io.cex.cex.ui.io.deposit;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.gp.GooglePayController;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

/**
 * Dagger members injector for DepositFIATActivity.
 */
public final class DepositFIATActivity_MembersInjector implements MembersInjector<DepositFIATActivity> {
  /**
   * Providers are held rather than values, so one injector can fill many activity instances, each
   * getting whatever its provider returns at that moment.
   */
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ValidateUtils> formatterProvider;

  private final Provider<GooglePayController> googlePayControllerProvider;

  private final Provider<InstrumentsProvider> instrumentsProvider;

  public DepositFIATActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> formatterProvider,
      Provider<GooglePayController> googlePayControllerProvider,
      Provider<InstrumentsProvider> instrumentsProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.formatterProvider = formatterProvider;
    this.googlePayControllerProvider = googlePayControllerProvider;
    this.instrumentsProvider = instrumentsProvider;
  }

  /**
   * Only forwards its six providers, in the same order, to the constructor.
   */
  public static MembersInjector<DepositFIATActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> formatterProvider,
      Provider<GooglePayController> googlePayControllerProvider,
      Provider<InstrumentsProvider> instrumentsProvider) {
    return new DepositFIATActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        formatterProvider,
        googlePayControllerProvider,
        instrumentsProvider);
  }

  /**
   * Base-class fields are set before this activity's own fields. Each provider is asked once per
   * call, so injecting the same activity twice replaces every field with whatever the providers
   * return then.
   */
  @Override
  public void injectMembers(DepositFIATActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectFormatter(instance, formatterProvider.get());
    injectGooglePayController(instance, googlePayControllerProvider.get());
    injectInstrumentsProvider(instance, instrumentsProvider.get());
  }

  /**
   * Writes the field directly, so formatter in DepositFIATActivity must stay visible to this
   * package; making it private would stop this class from compiling. The same holds for the two
   * setters below.
   */
  public static void injectFormatter(DepositFIATActivity instance, ValidateUtils formatter) {
    instance.formatter = formatter;
  }

  public static void injectGooglePayController(
      DepositFIATActivity instance,
      GooglePayController googlePayController) {
    instance.googlePayController = googlePayController;
  }

  public static void injectInstrumentsProvider(
      DepositFIATActivity instance,
      InstrumentsProvider instrumentsProvider) {
    instance.instrumentsProvider = instrumentsProvider;
  }
}
