/*
 * Injects a BundleTradeSellFragment from twelve providers following Dagger's MembersInjector
 * contract. The first seven fill base-fragment fields through BaseFragment_MembersInjector. The
 * other five are written directly into the fragment: bundle case, formatter, rate timestamp
 * preference, a second ValidateUtils and a Markwon instance. Two providers share the ValidateUtils
 * type, so the formatter and validateUtils fields are told apart only by argument position.
 */
package io.cex.cex.ui.bundles;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;
import io.noties.markwon.Markwon;

import javax.inject.Named;
import javax.inject.Provider;

public final class BundleTradeSellFragment_MembersInjector implements MembersInjector<BundleTradeSellFragment> {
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
   * No qualifier on the field itself. The RATE_TIMESTAMP qualifier for this Preference<Long> is
   * recorded on injectTimestampPref.
   */
  private final Provider<Preference<Long>> timestampPrefProvider;

  /**
   * Second ValidateUtils provider. formatterProvider fills the formatter field, and this one fills
   * validateUtils.
   */
  private final Provider<ValidateUtils> validateUtilsProvider;

  private final Provider<Markwon> markwonProvider;

  /**
   * Parameters nine and eleven are both Provider<ValidateUtils>. Exchanging them compiles but
   * swaps the values stored in formatter and validateUtils.
   */
  public BundleTradeSellFragment_MembersInjector(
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
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<Markwon> markwonProvider) {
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
    this.validateUtilsProvider = validateUtilsProvider;
    this.markwonProvider = markwonProvider;
  }

  /**
   * Forwards every provider in constructor order. The two ValidateUtils arguments must stay in
   * their positions, since their types cannot guard against a swap.
   */
  public static MembersInjector<BundleTradeSellFragment> create(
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
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<Markwon> markwonProvider) {
    return new BundleTradeSellFragment_MembersInjector(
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
        validateUtilsProvider,
        markwonProvider);
  }

  /**
   * Inherited fields are populated first, then the five fields BundleTradeSellFragment declares.
   * Each provider result is assigned unchecked, including null.
   */
  @Override
  public void injectMembers(BundleTradeSellFragment instance) {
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
    instance.bundleCase = bundleCaseProvider.get();
    // Reads formatterProvider. validateUtilsProvider is used two lines below for a different
    // field.
    instance.formatter = formatterProvider.get();
    instance.timestampPref = timestampPrefProvider.get();
    instance.validateUtils = validateUtilsProvider.get();
    instance.markwon = markwonProvider.get();
  }

  public static void injectBundleCase(BundleTradeSellFragment instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  public static void injectFormatter(BundleTradeSellFragment instance, ValidateUtils formatter) {
    instance.formatter = formatter;
  }

  /**
   * The RATE_TIMESTAMP qualifier selects which Preference<Long> binding is injected here.
   */
  @Named("RATE_TIMESTAMP")
  public static void injectTimestampPref(BundleTradeSellFragment instance,
      Preference<Long> timestampPref) {
    instance.timestampPref = timestampPref;
  }

  /**
   * Writes the validateUtils field only. formatter is an independent field with its own setter
   * above.
   */
  public static void injectValidateUtils(BundleTradeSellFragment instance,
      ValidateUtils validateUtils) {
    instance.validateUtils = validateUtils;
  }

  /**
   * Like the other static setters, assigns one field and invokes no provider.
   */
  public static void injectMarkwon(BundleTradeSellFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
