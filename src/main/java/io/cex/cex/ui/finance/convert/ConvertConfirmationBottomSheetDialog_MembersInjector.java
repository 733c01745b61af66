/*
 * Sets the two provider fields of ConvertConfirmationBottomSheetDialog from Providers stored at
 * construction. injectMembers fetches a value from each provider on every call and writes the
 * fields through the static setters, with no base-class step.
 */
package io.cex.cex.ui.finance.convert;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IConvertProvider;

import javax.inject.Provider;

public final class ConvertConfirmationBottomSheetDialog_MembersInjector
    implements MembersInjector<ConvertConfirmationBottomSheetDialog> {
  private final Provider<IConvertProvider> convertProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  public ConvertConfirmationBottomSheetDialog_MembersInjector(
      Provider<IConvertProvider> convertProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.convertProvider = convertProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<ConvertConfirmationBottomSheetDialog> create(
      Provider<IConvertProvider> convertProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new ConvertConfirmationBottomSheetDialog_MembersInjector(
        convertProvider, configurationProvider);
  }

  @Override
  public void injectMembers(ConvertConfirmationBottomSheetDialog instance) {
    // Neither setter reads the other field, so their order doesn't change the result. A second
    // injectMembers call overwrites both fields.
    injectConvertProvider(instance, convertProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
  }

  public static void injectConvertProvider(
      ConvertConfirmationBottomSheetDialog instance, IConvertProvider convertProvider) {
    // A direct assignment, so the field must be non-private and visible to this package.
    instance.convertProvider = convertProvider;
  }

  public static void injectConfigurationProvider(
      ConvertConfirmationBottomSheetDialog instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
