/*
 * Fills a BasePassCodeFragment's dependency fields from eight Providers stored at construction.
 * injectMembers first sets the seven fields the base fragment declares, using
 * BaseFragment_MembersInjector's static setters, and then sets the fragment's own
 * magicLinkController through this class's setter. Each injection calls get() once on every
 * Provider, so whether two fragments share an instance depends on how each binding is scoped.
 * create is a static factory that only forwards all eight providers to the constructor.
 */
package io.cex.cex.ui.profile.login.passcode;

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

public final class BasePassCodeFragment_MembersInjector implements MembersInjector<BasePassCodeFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<MagicLinkController> magicLinkControllerProvider;

  /**
   * Stores the providers without checking them for null, so a null Provider only fails, with a
   * NullPointerException, when injectMembers calls get() on it. The parameter order must match
   * create's, because both pass them along by position.
   */
  public BasePassCodeFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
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

  public static MembersInjector<BasePassCodeFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<MagicLinkController> magicLinkControllerProvider) {
    return new BasePassCodeFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, magicLinkControllerProvider);
  }

  /**
   * Fields declared by the base fragment are filled before the subclass's own field, and the get()
   * calls run in this order, which is also the order in which providers create any new objects.
   */
  @Override
  public void injectMembers(BasePassCodeFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    injectMagicLinkController(instance, magicLinkControllerProvider.get());
  }

  /**
   * Public and static so callers can set this single field on any fragment instance without a full
   * injection. The direct assignment only compiles while magicLinkController stays non-private and
   * visible from this package.
   */
  public static void injectMagicLinkController(BasePassCodeFragment instance,
      MagicLinkController magicLinkController) {
    instance.magicLinkController = magicLinkController;
  }
}
