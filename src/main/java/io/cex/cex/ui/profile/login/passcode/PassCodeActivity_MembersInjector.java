/*
 * Fills a PassCodeActivity's four dependency fields from Providers held since construction.
 * injectMembers sets the three fields inherited from the base activity through
 * BaseActivity_MembersInjector's static setters, then sets profileCase itself. create only
 * forwards its arguments to the constructor.
 */
package io.cex.cex.ui.profile.login.passcode;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class PassCodeActivity_MembersInjector implements MembersInjector<PassCodeActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Providers are stored as given; a null one surfaces as a NullPointerException only when
   * injectMembers runs.
   */
  public PassCodeActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  public static MembersInjector<PassCodeActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider) {
    return new PassCodeActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, profileCaseProvider);
  }

  /**
   * Inherited fields are set before profileCase, and each call takes a fresh get() from its
   * Provider, so one injection requests every dependency exactly once.
   */
  @Override
  public void injectMembers(PassCodeActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Writes the field directly, which needs profileCase to stay non-private and reachable from this
   * package.
   */
  public static void injectProfileCase(PassCodeActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
