/*
 * Fills the injectable fields of a WithdrawalCryptoActivity from six providers held since
 * construction. injectMembers takes one value from each provider per call. The three base-activity
 * fields go through BaseActivity_MembersInjector's static helpers, then validator,
 * credentialStorage and remoteConfig are assigned directly in that order. Three static methods
 * each set one of those three fields from a ready value, without touching the providers or the
 * base fields.
 */
package io.cex.cex.ui.io.withdrawal;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class WithdrawalCryptoActivity_MembersInjector
    implements MembersInjector<WithdrawalCryptoActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ValidateUtils> validatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * The six providers are kept exactly as passed, with no null checks. A null provider therefore
   * shows up only as a NullPointerException from get during injectMembers.
   */
  public WithdrawalCryptoActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> validatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.validatorProvider = validatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Builds a new injector on each call and caches nothing. Two calls give two injectors holding
   * the same provider references.
   */
  public static MembersInjector<WithdrawalCryptoActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> validatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new WithdrawalCryptoActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        validatorProvider,
        credentialStorageProvider,
        remoteConfigProvider);
  }

  @Override
  public void injectMembers(WithdrawalCryptoActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    // These are direct assignments, so the three activity fields must be reachable from this
    // package. Null results from the providers are stored as they are.
    instance.validator = validatorProvider.get();
    instance.credentialStorage = credentialStorageProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
  }

  public static void injectValidator(
      WithdrawalCryptoActivity instance, ValidateUtils validator) {
    instance.validator = validator;
  }

  public static void injectCredentialStorage(
      WithdrawalCryptoActivity instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  /**
   * Like the other static setters, this sets remoteConfig only, for callers that already hold a
   * RemoteConfig.
   */
  public static void injectRemoteConfig(
      WithdrawalCryptoActivity instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
