/*
 * Fills the receiver's utmPreferences field from a provider. The constructor or create stores the
 * provider, and each injectMembers call fetches a value from it and passes it to the static
 * injectUtmPreferences. That static method can also be called directly with a value the caller
 * already holds.
 */
package io.cex.cex.receivers;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MultipleCampaignTrackingReceiver_MembersInjector
    implements MembersInjector<MultipleCampaignTrackingReceiver> {
  private final Provider<Preference<String>> utmPreferencesProvider;

  public MultipleCampaignTrackingReceiver_MembersInjector(
      Provider<Preference<String>> utmPreferencesProvider) {
    this.utmPreferencesProvider = utmPreferencesProvider;
  }

  public static MembersInjector<MultipleCampaignTrackingReceiver> create(
      Provider<Preference<String>> utmPreferencesProvider) {
    return new MultipleCampaignTrackingReceiver_MembersInjector(utmPreferencesProvider);
  }

  @Override
  public void injectMembers(MultipleCampaignTrackingReceiver instance) {
    injectUtmPreferences(instance, utmPreferencesProvider.get());
  }

  /**
   * The UTMs qualifier picks which String preference binding supplies this field; the plain field
   * assignment needs the field to be visible from this package.
   */
  @Named("UTMs")
  public static void injectUtmPreferences(
      MultipleCampaignTrackingReceiver instance, Preference<String> utmPreferences) {
    instance.utmPreferences = utmPreferences;
  }
}
