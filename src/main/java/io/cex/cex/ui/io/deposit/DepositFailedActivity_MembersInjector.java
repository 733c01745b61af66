/*
 * Fills the five dependency fields of a DepositFailedActivity from providers held since
 * construction. injectMembers first sets the three fields the base activity declares, through
 * BaseActivity_MembersInjector, then sets profileCase and support through this class's static
 * setters. Provider.get() is called only during injectMembers, once per field per call.
 */
package io.cex.cex.ui.io.deposit;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for DepositFailedActivity.
 */
public final class DepositFailedActivity_MembersInjector implements MembersInjector<DepositFailedActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<AppSupport> supportProvider;

  /**
   * Stores the providers without calling them, so building the injector fetches no dependency.
   */
  public DepositFailedActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<AppSupport> supportProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.supportProvider = supportProvider;
  }

  /**
   * Forwards its providers, in order, to the constructor.
   */
  public static MembersInjector<DepositFailedActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<AppSupport> supportProvider) {
    return new DepositFailedActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        profileCaseProvider,
        supportProvider);
  }

  /**
   * Called with an already created activity. No value is checked here, so a null from a provider
   * is written into its field as is.
   */
  @Override
  public void injectMembers(DepositFailedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectSupport(instance, supportProvider.get());
  }

  /**
   * Assigns the activity's field directly, so profileCase and support must not be private in
   * DepositFailedActivity, which shares this package.
   */
  public static void injectProfileCase(DepositFailedActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectSupport(DepositFailedActivity instance, AppSupport support) {
    instance.support = support;
  }
}
