/*
 * Fills four fields of a RateDialog: its configuration provider, profile case, credential storage
 * and a stored Long preference. The constructor and create only hold the providers. injectMembers
 * fetches one value from each provider, in field declaration order, and assigns it through a
 * matching static setter that writes the dialog's field directly.
 */
package io.cex.cex.ui.rate;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Named;
import javax.inject.Provider;

public final class RateDialog_MembersInjector implements MembersInjector<RateDialog> {
  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  /**
   * Supplies the Long preference qualified as RATE_TIMESTAMP, as marked on injectTimestampPref.
   */
  private final Provider<Preference<Long>> timestampPrefProvider;

  public RateDialog_MembersInjector(Provider<IConfigurationProvider> configurationProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<Preference<Long>> timestampPrefProvider) {
    this.configurationProvider = configurationProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.timestampPrefProvider = timestampPrefProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor, to which it passes
   * them unchanged.
   */
  public static MembersInjector<RateDialog> create(
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<Preference<Long>> timestampPrefProvider) {
    return new RateDialog_MembersInjector(configurationProvider, profileCaseProvider, credentialStorageProvider, timestampPrefProvider);
  }

  @Override
  public void injectMembers(RateDialog instance) {
    injectConfigurationProvider(instance, configurationProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectTimestampPref(instance, timestampPrefProvider.get());
  }

  public static void injectConfigurationProvider(RateDialog instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  public static void injectProfileCase(RateDialog instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectCredentialStorage(RateDialog instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  /**
   * The qualifier records which named binding feeds the timestamp field; the setter itself assigns
   * whatever preference it is given.
   */
  @Named("RATE_TIMESTAMP")
  public static void injectTimestampPref(RateDialog instance, Preference<Long> timestampPref) {
    instance.timestampPref = timestampPref;
  }
}
