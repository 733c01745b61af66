/*
 * Dagger members injector for UnlockTradingNotRestrictedActivity. It holds six providers, and each
 * injectMembers call pulls one value from each into the activity. The session storage, analytic
 * and socket fields go through BaseActivity_MembersInjector. The formatter, credential storage and
 * profile case fields are then set by this class's static setters. This injector alone among its
 * neighbours supplies a DateFormatterUtils.
 */
package io.cex.cex.ui.verification.unlock;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class UnlockTradingNotRestrictedActivity_MembersInjector implements MembersInjector<UnlockTradingNotRestrictedActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Supplies the DateFormatterUtils assigned to the activity's formatter field.
   */
  private final Provider<DateFormatterUtils> formatterProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers.
   */
  public UnlockTradingNotRestrictedActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<DateFormatterUtils> formatterProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.formatterProvider = formatterProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  /**
   * Static factory; the parameter order matches the constructor, with the formatter provider
   * fourth.
   */
  public static MembersInjector<UnlockTradingNotRestrictedActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<DateFormatterUtils> formatterProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
      return new UnlockTradingNotRestrictedActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, formatterProvider, credentialStorageProvider, profileCaseProvider);
  }

  @Override
  public void injectMembers(UnlockTradingNotRestrictedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectFormatter(instance, formatterProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Writes formatter directly, so that field must stay visible to this package. The setter can be
   * used alone without a Provider.
   */
  public static void injectFormatter(UnlockTradingNotRestrictedActivity instance, DateFormatterUtils formatter) {
    instance.formatter = formatter;
  }

  /**
   * Same direct assignment, for credentialStorage.
   */
  public static void injectCredentialStorage(UnlockTradingNotRestrictedActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  /**
   * Same direct assignment, for profileCase.
   */
  public static void injectProfileCase(UnlockTradingNotRestrictedActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
