/*
 * Fills the dependency fields of a ProfilesLoginFragment from eight providers. injectMembers first
 * sets the seven fields reached through BaseFragment, via its static injectors, and then the
 * fragment's own profileCase, which comes from a different provider than the base ProfileCase.
 * Each call asks every provider for a new get(), so whether instances are shared depends on how
 * those providers are scoped.
 */
package io.cex.cex.ui.profile.login;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class ProfilesLoginFragment_MembersInjector implements MembersInjector<ProfilesLoginFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Feeds only the profileCase field declared in ProfilesLoginFragment; profileCaseProvider feeds
   * the base class's field, and the two may hand out different instances.
   */
  private final Provider<ProfileCase> ownProfileCaseProvider;

  public ProfilesLoginFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<ProfileCase> ownProfileCaseProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.ownProfileCaseProvider = ownProfileCaseProvider;
  }

  /**
   * Static factory with the constructor's parameter order; callers must keep the two ProfileCase
   * providers in this order, since swapping them swaps which field each fills.
   */
  public static MembersInjector<ProfilesLoginFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<ProfileCase> ownProfileCaseProvider) {
    return new ProfilesLoginFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, ownProfileCaseProvider);
  }

  @Override
  public void injectMembers(ProfilesLoginFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // Runs last, so the subclass's profileCase is set after the base class's ProfileCase from the
    // other provider.
    injectProfileCase(instance, ownProfileCaseProvider.get());
  }

  /**
   * Assigns the field directly, so ProfilesLoginFragment.profileCase must stay accessible from
   * this package.
   */
  public static void injectProfileCase(ProfilesLoginFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
