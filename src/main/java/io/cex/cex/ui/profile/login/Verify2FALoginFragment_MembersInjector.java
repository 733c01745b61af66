/*
 * Fills the dependency fields of a Verify2FALoginFragment from eight providers. injectMembers sets
 * the seven BaseFragment fields, including its ProfileCase, through BaseFragment_MembersInjector,
 * and then the fragment's own magicLinkController. Unlike the ProfilesLoginFragment injector, no
 * ProfileCase is assigned to a field of the subclass itself. Every provider's get() is called once
 * per injection.
 */
package io.cex.cex.ui.profile.login;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class Verify2FALoginFragment_MembersInjector implements MembersInjector<Verify2FALoginFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * The only dependency declared by Verify2FALoginFragment itself; the other seven providers serve
   * BaseFragment fields.
   */
  private final Provider<MagicLinkController> magicLinkControllerProvider;

  public Verify2FALoginFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<MagicLinkController> magicLinkControllerProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.magicLinkControllerProvider = magicLinkControllerProvider;
  }

  /**
   * Static factory matching the constructor's parameter order; providers are only stored here and
   * queried later in injectMembers.
   */
  public static MembersInjector<Verify2FALoginFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<MagicLinkController> magicLinkControllerProvider) {
    return new Verify2FALoginFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, magicLinkControllerProvider);
  }

  @Override
  public void injectMembers(Verify2FALoginFragment instance) {
    // Providers are read in constructor-parameter order, one per BaseFragment_MembersInjector
    // setter.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // Set after all base fields, from the last provider in the constructor list.
    injectMagicLinkController(instance, magicLinkControllerProvider.get());
  }

  /**
   * Direct field assignment, so magicLinkController in Verify2FALoginFragment must remain
   * accessible from this package.
   */
  public static void injectMagicLinkController(Verify2FALoginFragment instance,
      MagicLinkController magicLinkController) {
    instance.magicLinkController = magicLinkController;
  }
}
