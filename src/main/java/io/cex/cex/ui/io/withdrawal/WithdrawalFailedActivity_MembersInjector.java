/*
 * Fills the injectable fields of a WithdrawalFailedActivity from six providers held since
 * construction. Each injectMembers call takes one value from every provider. The three
 * base-activity fields go through BaseActivity_MembersInjector's static helpers, then
 * userCredentialStorage, profileCase and support are assigned directly, in that order. Three
 * static methods each set one of those three fields from a ready value without touching the
 * providers.
 */
package io.cex.cex.ui.io.withdrawal;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class WithdrawalFailedActivity_MembersInjector
    implements MembersInjector<WithdrawalFailedActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> userCredentialStorageProvider;

  /**
   * Supplies the ProfileCase stored in the activity's profileCase field.
   */
  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Supplies the AppSupport written to the activity's support field.
   */
  private final Provider<AppSupport> supportProvider;

  /**
   * No argument is null-checked here. A null provider surfaces as a NullPointerException only when
   * injectMembers calls get on it, and by then any earlier fields have already been set.
   */
  public WithdrawalFailedActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> userCredentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<AppSupport> supportProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.userCredentialStorageProvider = userCredentialStorageProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.supportProvider = supportProvider;
  }

  public static MembersInjector<WithdrawalFailedActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> userCredentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<AppSupport> supportProvider) {
    return new WithdrawalFailedActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        userCredentialStorageProvider,
        profileCaseProvider,
        supportProvider);
  }

  /**
   * Fields are written one at a time. If a get throws, the fields before it stay set and the later
   * ones keep their previous values, so a failed call can leave the activity partly injected.
   */
  @Override
  public void injectMembers(WithdrawalFailedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    instance.userCredentialStorage = userCredentialStorageProvider.get();
    instance.profileCase = profileCaseProvider.get();
    instance.support = supportProvider.get();
  }

  /**
   * Sets userCredentialStorage only. The activity's other injected fields and all providers are
   * left untouched.
   */
  public static void injectUserCredentialStorage(
      WithdrawalFailedActivity instance,
      CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }

  public static void injectProfileCase(
      WithdrawalFailedActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectSupport(
      WithdrawalFailedActivity instance, AppSupport support) {
    instance.support = support;
  }
}
