/*
 * Fills the dependency fields of a Verify2FAActivity from five providers. injectMembers sets the
 * three fields handled by BaseActivity_MembersInjector, then the activity's own profileCase and
 * magicLinkController through the static methods below, taking one get() from each provider per
 * call.
 */
package io.cex.cex.ui.profile.login;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class Verify2FAActivity_MembersInjector implements MembersInjector<Verify2FAActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<MagicLinkController> magicLinkControllerProvider;

  public Verify2FAActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<MagicLinkController> magicLinkControllerProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.magicLinkControllerProvider = magicLinkControllerProvider;
  }

  /**
   * Same as calling the constructor; the providers are only stored here and are not queried until
   * injectMembers runs.
   */
  public static MembersInjector<Verify2FAActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<MagicLinkController> magicLinkControllerProvider) {
    return new Verify2FAActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, profileCaseProvider, magicLinkControllerProvider);
  }

  @Override
  public void injectMembers(Verify2FAActivity instance) {
    // The base activity takes only storage, analytics and socket dependencies here; ProfileCase is
    // held by the activity itself.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectMagicLinkController(instance, magicLinkControllerProvider.get());
  }

  /**
   * Both static setters assign straight to the activity's fields, so profileCase and
   * magicLinkController must stay visible to this package; each can also set its one field without
   * touching the others.
   */
  public static void injectProfileCase(Verify2FAActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectMagicLinkController(Verify2FAActivity instance,
      MagicLinkController magicLinkController) {
    instance.magicLinkController = magicLinkController;
  }
}
