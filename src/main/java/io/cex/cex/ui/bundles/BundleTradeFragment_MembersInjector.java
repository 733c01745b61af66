/*
 * Supplies a BundleTradeFragment with thirteen dependencies following Dagger's MembersInjector
 * contract. The first seven providers feed fields declared on the base fragment, passed through
 * BaseFragment_MembersInjector's static setters. The remaining six are written directly into
 * fields of BundleTradeFragment itself: bundle case, formatter, rate timestamp preference, profile
 * case, Google Pay controller and instruments provider. Two providers share the ProfileCase type,
 * so which field receives which value depends only on argument position.
 */
package io.cex.cex.ui.bundles;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.gp.GooglePayController;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Named;
import javax.inject.Provider;

public final class BundleTradeFragment_MembersInjector implements MembersInjector<BundleTradeFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<ValidateUtils> formatterProvider;

  /**
   * The field carries no qualifier. The RATE_TIMESTAMP name that marks which Preference<Long>
   * binding is meant appears on injectTimestampPref.
   */
  private final Provider<Preference<Long>> timestampPrefProvider;

  /**
   * Separate from profileCaseProvider. That one reaches the base fragment through
   * BaseFragment_MembersInjector.injectProfileCase, while this one fills the profileCase field
   * that BundleTradeFragment declares.
   */
  private final Provider<ProfileCase> profileCaseProvider2;

  private final Provider<GooglePayController> googlePayControllerProvider;

  private final Provider<InstrumentsProvider> instrumentsProvider;

  /**
   * The sixth and eleventh parameters are both Provider<ProfileCase>. Swapping them still compiles
   * but sends each value to the other field, so argument order here must match the field roles.
   */
  public BundleTradeFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<ValidateUtils> formatterProvider,
      Provider<Preference<Long>> timestampPrefProvider,
      Provider<ProfileCase> profileCaseProvider2,
      Provider<GooglePayController> googlePayControllerProvider,
      Provider<InstrumentsProvider> instrumentsProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.bundleCaseProvider = bundleCaseProvider;
    this.formatterProvider = formatterProvider;
    this.timestampPrefProvider = timestampPrefProvider;
    this.profileCaseProvider2 = profileCaseProvider2;
    this.googlePayControllerProvider = googlePayControllerProvider;
    this.instrumentsProvider = instrumentsProvider;
  }

  /**
   * Passes all thirteen providers to the constructor in the same positional order. The same-typed
   * ProfileCase pair is the one place the compiler cannot catch a mix-up.
   */
  public static MembersInjector<BundleTradeFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<ValidateUtils> formatterProvider,
      Provider<Preference<Long>> timestampPrefProvider,
      Provider<ProfileCase> profileCaseProvider2,
      Provider<GooglePayController> googlePayControllerProvider,
      Provider<InstrumentsProvider> instrumentsProvider) {
    return new BundleTradeFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        bundleCaseProvider,
        formatterProvider,
        timestampPrefProvider,
        profileCaseProvider2,
        googlePayControllerProvider,
        instrumentsProvider);
  }

  /**
   * Base-fragment fields are injected first, then the subclass fields. Each get() result is stored
   * as returned, without null checks.
   */
  @Override
  public void injectMembers(BundleTradeFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(
        instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // These are direct field writes on BundleTradeFragment, so the fields must not be private for
    // this class in the same package to reach them.
    instance.bundleCase = bundleCaseProvider.get();
    instance.formatter = formatterProvider.get();
    instance.timestampPref = timestampPrefProvider.get();
    // Takes profileCaseProvider2, not profileCaseProvider, which already went to the base fragment
    // above.
    instance.profileCase = profileCaseProvider2.get();
    instance.googlePayController = googlePayControllerProvider.get();
    instance.instrumentsProvider = instrumentsProvider.get();
  }

  /**
   * Each static setter writes one field and calls no provider. It can assign that dependency
   * alone, without the rest of this injector.
   */
  public static void injectBundleCase(BundleTradeFragment instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  public static void injectFormatter(BundleTradeFragment instance, ValidateUtils formatter) {
    instance.formatter = formatter;
  }

  /**
   * Carries the RATE_TIMESTAMP qualifier that names the Preference<Long> binding behind
   * timestampPrefProvider.
   */
  @Named("RATE_TIMESTAMP")
  public static void injectTimestampPref(BundleTradeFragment instance,
      Preference<Long> timestampPref) {
    instance.timestampPref = timestampPref;
  }

  /**
   * Sets only the fragment's own profileCase. The inherited profile case is set solely by
   * BaseFragment_MembersInjector.injectProfileCase.
   */
  public static void injectProfileCase(BundleTradeFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectGooglePayController(BundleTradeFragment instance,
      GooglePayController googlePayController) {
    instance.googlePayController = googlePayController;
  }

  public static void injectInstrumentsProvider(BundleTradeFragment instance,
      InstrumentsProvider instrumentsProvider) {
    instance.instrumentsProvider = instrumentsProvider;
  }
}
