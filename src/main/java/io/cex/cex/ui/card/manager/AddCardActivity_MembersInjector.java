/*
 * Fills the injected fields of an AddCardActivity from five providers. The constructor and create
 * store the providers without calling them. injectMembers calls get() on each once and passes
 * three values to BaseActivity_MembersInjector for the inherited fields. It then sets
 * registrationCardProvider and rxRegistrationFlow on the activity through the two static inject
 * methods.
 */
package io.cex.cex.ui.card.manager;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IRegistrationCardProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

/**
 * Dagger members injector for AddCardActivity.
 */
public final class AddCardActivity_MembersInjector implements MembersInjector<AddCardActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Holds a Provider despite the name; its get() yields the IRegistrationCardProvider written into
   * the activity's field of the same name.
   */
  private final Provider<IRegistrationCardProvider> registrationCardProvider;

  private final Provider<RxRegistrationFlow> rxRegistrationFlowProvider;

  /**
   * Keeps the references only; building any dependency is deferred to injectMembers.
   */
  public AddCardActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IRegistrationCardProvider> registrationCardProvider,
      Provider<RxRegistrationFlow> rxRegistrationFlowProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.registrationCardProvider = registrationCardProvider;
    this.rxRegistrationFlowProvider = rxRegistrationFlowProvider;
  }

  /**
   * Returns the same injector as the constructor; the providers must come in this order, since
   * each position feeds one field.
   */
  public static MembersInjector<AddCardActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IRegistrationCardProvider> registrationCardProvider,
      Provider<RxRegistrationFlow> rxRegistrationFlowProvider) {
    return new AddCardActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        registrationCardProvider,
        rxRegistrationFlowProvider);
  }

  /**
   * Inherited fields are filled before the activity's two own fields; get() runs on every call, so
   * instance sharing depends on the binding's scope.
   */
  @Override
  public void injectMembers(AddCardActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectRegistrationCardProvider(instance, registrationCardProvider.get());
    injectRxRegistrationFlow(instance, rxRegistrationFlowProvider.get());
  }

  /**
   * Static, so the field can be set without an injector; the direct write needs
   * registrationCardProvider to be visible to this package.
   */
  public static void injectRegistrationCardProvider(
      AddCardActivity instance,
      IRegistrationCardProvider registrationCardProvider) {
    instance.registrationCardProvider = registrationCardProvider;
  }

  /**
   * Same direct write for rxRegistrationFlow, which likewise must not be private.
   */
  public static void injectRxRegistrationFlow(
      AddCardActivity instance,
      RxRegistrationFlow rxRegistrationFlow) {
    instance.rxRegistrationFlow = rxRegistrationFlow;
  }
}
