/*
 * Fills the injectable fields of an ExtendedWithdrawalCryptoActivity from four providers. Each
 * injectMembers call takes one value from every provider. The three base-activity fields (shared
 * session storage, analytics, socket communicator) are set through BaseActivity_MembersInjector's
 * static helpers, and then validator is assigned directly. injectValidator sets only validator
 * from a given ValidateUtils.
 */
package io.cex.cex.ui.io.withdrawal;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class ExtendedWithdrawalCryptoActivity_MembersInjector
    implements MembersInjector<ExtendedWithdrawalCryptoActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Supplies the ValidateUtils written into the activity's validator field. It is the only
   * provider here that is not handed to the base-activity helpers.
   */
  private final Provider<ValidateUtils> validatorProvider;

  public ExtendedWithdrawalCryptoActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> validatorProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<ExtendedWithdrawalCryptoActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> validatorProvider) {
    return new ExtendedWithdrawalCryptoActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        validatorProvider);
  }

  /**
   * Base fields are written before validator. Each get is called once per injectMembers call, so
   * repeated injection replaces every field with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(ExtendedWithdrawalCryptoActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    instance.validator = validatorProvider.get();
  }

  /**
   * Writes validator alone, skipping the base fields and all providers.
   */
  public static void injectValidator(
      ExtendedWithdrawalCryptoActivity instance,
      ValidateUtils validator) {
    instance.validator = validator;
  }
}
