/*
 * Fills a ConfirmExtParamsFragment's injectable fields from nine Providers stored at construction.
 * Each injectMembers call takes one value from each Provider. The first seven values go through
 * BaseFragment_MembersInjector's static setters for the fields the fragment inherits. The form
 * builder and validator are then written through this class's own setters, so base fields are
 * always set before those two. The injector keeps no other state, so one instance serves any
 * number of fragments.
 */
package io.cex.cex.ui.io;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.card.manager.FormBuilder;
import io.cex.cex.ui.card.manager.FormValidator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for ConfirmExtParamsFragment.
 */
public final class ConfirmExtParamsFragment_MembersInjector implements MembersInjector<ConfirmExtParamsFragment> {
  /**
   * Seven of these Providers feed base-fragment fields, the same set the verification-charge
   * injector uses. Only builderProvider and validatorProvider are specific to this fragment.
   */
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<FormBuilder> builderProvider;

  private final Provider<FormValidator> validatorProvider;

  public ConfirmExtParamsFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<FormBuilder> builderProvider,
      Provider<FormValidator> validatorProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.builderProvider = builderProvider;
    this.validatorProvider = validatorProvider;
  }

  /**
   * Returns a new injector built from the nine Providers in constructor order. Every parameter
   * type differs, so a misordered call does not compile.
   */
  public static MembersInjector<ConfirmExtParamsFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<FormBuilder> builderProvider,
      Provider<FormValidator> validatorProvider) {
    return new ConfirmExtParamsFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        builderProvider,
        validatorProvider);
  }

  @Override
  public void injectMembers(ConfirmExtParamsFragment instance) {
    // get() is called here, at injection time, so whatever a Provider does to produce its value
    // happens once per field for every fragment injected.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // builder and validator are set last. Neither setter reads any other field, so their relative
    // order carries no data dependency in this code.
    injectBuilder(instance, builderProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * These static setters assign the field directly, so builder and validator must not be private.
   * A null argument is stored without a check.
   */
  public static void injectBuilder(ConfirmExtParamsFragment instance, FormBuilder builder) {
    instance.builder = builder;
  }

  public static void injectValidator(ConfirmExtParamsFragment instance, FormValidator validator) {
    instance.validator = validator;
  }
}
