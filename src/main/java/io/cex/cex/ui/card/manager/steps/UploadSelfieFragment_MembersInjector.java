/*
 * Injects every dependency an UploadSelfieFragment holds, using the same twelve providers as the
 * AddCardFragment injector. Seven shared fragment fields go through BaseFragment_MembersInjector,
 * and the registration flow goes through BaseRegistrationCardFragment_MembersInjector.injectFlow.
 * Four fields of its own are set through the setters below: the card provider, form builder, form
 * validator and data processor. Providers are held at construction and resolved once each per
 * injectMembers call. Since the fragment is passed to injectFlow, it must be a
 * BaseRegistrationCardFragment subtype.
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
import io.cex.cex.ui.card.manager.DataProcessor;
import io.cex.cex.ui.card.manager.FormBuilder;
import io.cex.cex.ui.card.manager.FormValidator;
import io.cex.cex.ui.card.manager.RxRegistrationFlow;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for UploadSelfieFragment.
 */
public final class UploadSelfieFragment_MembersInjector implements MembersInjector<UploadSelfieFragment> {
  /**
   * Twelve providers in constructor order: seven for base fragment fields, flowProvider for the
   * registration flow, and four for fields set by this class's setters.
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

  private final Provider<FormBuilder> builderProvider;

  private final Provider<FormValidator> validatorProvider;

  private final Provider<DataProcessor> dataProcessorProvider;

  /**
   * Only records providers; no get() is called, so building the injector creates none of the
   * fragment's dependencies.
   */
  public UploadSelfieFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<RxRegistrationFlow> flowProvider,
      Provider<IRegistrationCardProvider> registrationCardProvider,
      Provider<FormBuilder> builderProvider,
      Provider<FormValidator> validatorProvider,
      Provider<DataProcessor> dataProcessorProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.flowProvider = flowProvider;
    this.registrationCardProvider = registrationCardProvider;
    this.builderProvider = builderProvider;
    this.validatorProvider = validatorProvider;
    this.dataProcessorProvider = dataProcessorProvider;
  }

  /**
   * Static factory mirroring the constructor's parameter order; it validates nothing, so a null
   * provider fails later, at get().
   */
  public static MembersInjector<UploadSelfieFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<RxRegistrationFlow> flowProvider,
      Provider<IRegistrationCardProvider> registrationCardProvider,
      Provider<FormBuilder> builderProvider,
      Provider<FormValidator> validatorProvider,
      Provider<DataProcessor> dataProcessorProvider) {
    return new UploadSelfieFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        flowProvider,
        registrationCardProvider,
        builderProvider,
        validatorProvider,
        dataProcessorProvider);
  }

  /**
   * Assigns base fragment fields, then flow, then the four UploadSelfieFragment fields. Setters
   * read no other field, so order only decides which get() runs first. If any get() throws, the
   * fragment is left partly injected.
   */
  @Override
  public void injectMembers(UploadSelfieFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // Uses the parent injector's static setter so flow is assigned identically across all
    // registration fragments.
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, flowProvider.get());
    injectRegistrationCardProvider(instance, registrationCardProvider.get());
    injectBuilder(instance, builderProvider.get());
    injectValidator(instance, validatorProvider.get());
    injectDataProcessor(instance, dataProcessorProvider.get());
  }

  /**
   * Writes the field directly, so it must not be private. A null instance throws
   * NullPointerException, and a null value is stored as is.
   */
  public static void injectRegistrationCardProvider(
      UploadSelfieFragment instance,
      IRegistrationCardProvider registrationCardProvider) {
    instance.registrationCardProvider = registrationCardProvider;
  }

  /**
   * Public static so a FormBuilder can be set on a fragment without running injectMembers; it
   * applies the same direct-write rules.
   */
  public static void injectBuilder(UploadSelfieFragment instance, FormBuilder builder) {
    instance.builder = builder;
  }

  /**
   * Independent of builder; nothing here links the validator to the builder set just before.
   */
  public static void injectValidator(UploadSelfieFragment instance, FormValidator validator) {
    instance.validator = validator;
  }

  /**
   * Last assignment in injectMembers, so it is the first field missed when any earlier provider
   * fails.
   */
  public static void injectDataProcessor(
      UploadSelfieFragment instance,
      DataProcessor dataProcessor) {
    instance.dataProcessor = dataProcessor;
  }
}
