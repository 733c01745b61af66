/*
 * Injects an AddCardWaitForApproveFragment with nine dependencies. Seven shared fragment fields go
 * through BaseFragment_MembersInjector, the registration flow goes through
 * BaseRegistrationCardFragment_MembersInjector.injectFlow, and the card provider field is set by
 * this class. Construction only records the providers; injectMembers resolves each one once per
 * call and writes the results into the fragment passed in. Like the other nine-provider step
 * injectors, it supplies no form builder, validator or data processor.
 */
package io.cex.cex.ui.card.manager.steps;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IRegistrationCardProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment_MembersInjector;
import io.cex.cex.ui.card.manager.RxRegistrationFlow;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for AddCardWaitForApproveFragment.
 */
public final class AddCardWaitForApproveFragment_MembersInjector implements MembersInjector<AddCardWaitForApproveFragment> {
  /**
   * Nine providers: seven for base fragment fields, flowProvider for the shared registration flow,
   * and registrationCardProvider for this fragment's own field.
   */
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<RxRegistrationFlow> flowProvider;

  private final Provider<IRegistrationCardProvider> registrationCardProvider;

  /**
   * Copies references only; dependency objects are not created until injectMembers calls get().
   */
  public AddCardWaitForApproveFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<RxRegistrationFlow> flowProvider,
      Provider<IRegistrationCardProvider> registrationCardProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.flowProvider = flowProvider;
    this.registrationCardProvider = registrationCardProvider;
  }

  /**
   * Factory form of the constructor with the same parameters in the same order and no checks of
   * its own.
   */
  public static MembersInjector<AddCardWaitForApproveFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<RxRegistrationFlow> flowProvider,
      Provider<IRegistrationCardProvider> registrationCardProvider) {
    return new AddCardWaitForApproveFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        flowProvider,
        registrationCardProvider);
  }

  /**
   * Base fragment fields are set first, then flow, then the card provider. Every call re-invokes
   * get(), so repeated injection may hand over new or identical objects depending on each binding.
   * Failure in any get() stops the remaining assignments.
   */
  @Override
  public void injectMembers(AddCardWaitForApproveFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // Reuses the parent injector's setter; accepting this fragment there requires it to be a
    // BaseRegistrationCardFragment subtype.
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, flowProvider.get());
    injectRegistrationCardProvider(instance, registrationCardProvider.get());
  }

  /**
   * Writes the field directly, so it cannot be private. A null instance throws
   * NullPointerException, and a null provider value is stored unchecked.
   */
  public static void injectRegistrationCardProvider(
      AddCardWaitForApproveFragment instance,
      IRegistrationCardProvider registrationCardProvider) {
    instance.registrationCardProvider = registrationCardProvider;
  }
}
