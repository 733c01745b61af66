/*
 * Sets the two injectable fields of an EditAddressBottomSheetDialog, instrumentsProvider and
 * configurationProvider, from providers held since construction. injectMembers pulls one value
 * from each provider per call and writes it straight into the dialog. The two static inject
 * methods each set a single field from a value the caller already has.
 */
package io.cex.cex.ui.io.withdrawal;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;

import javax.inject.Provider;

public final class EditAddressBottomSheetDialog_MembersInjector
    implements MembersInjector<EditAddressBottomSheetDialog> {
  private final Provider<InstrumentsProvider> instrumentsProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  public EditAddressBottomSheetDialog_MembersInjector(
      Provider<InstrumentsProvider> instrumentsProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.instrumentsProvider = instrumentsProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<EditAddressBottomSheetDialog> create(
      Provider<InstrumentsProvider> instrumentsProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new EditAddressBottomSheetDialog_MembersInjector(
        instrumentsProvider, configurationProvider);
  }

  @Override
  public void injectMembers(EditAddressBottomSheetDialog instance) {
    // Both writes are plain field assignments with no null check, so a provider returning null
    // leaves that dialog field null. Calling injectMembers again replaces both fields with new get
    // results.
    instance.instrumentsProvider = instrumentsProvider.get();
    instance.configurationProvider = configurationProvider.get();
  }

  public static void injectInstrumentsProvider(
      EditAddressBottomSheetDialog instance,
      InstrumentsProvider instrumentsProvider) {
    instance.instrumentsProvider = instrumentsProvider;
  }

  public static void injectConfigurationProvider(
      EditAddressBottomSheetDialog instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
