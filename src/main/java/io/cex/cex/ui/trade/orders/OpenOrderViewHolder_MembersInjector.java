/*
 * Fills the configurationProvider field of an OpenOrderViewHolder for Dagger. The constructor or
 * create stores a Provider. Each injectMembers call takes one IConfigurationProvider from that
 * provider and hands it to the static setter, which can also be called directly with a ready
 * value.
 */
package io.cex.cex.ui.trade.orders;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;

import javax.inject.Provider;

public final class OpenOrderViewHolder_MembersInjector implements MembersInjector<OpenOrderViewHolder> {
  private final Provider<IConfigurationProvider> configurationProvider;

  public OpenOrderViewHolder_MembersInjector(Provider<IConfigurationProvider> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<OpenOrderViewHolder> create(
      Provider<IConfigurationProvider> configurationProvider) {
    return new OpenOrderViewHolder_MembersInjector(configurationProvider);
  }

  @Override
  public void injectMembers(OpenOrderViewHolder instance) {
    injectConfigurationProvider(instance, configurationProvider.get());
  }

  public static void injectConfigurationProvider(OpenOrderViewHolder instance,
      IConfigurationProvider configurationProvider) {
    // Assigns straight to the field with no null check, so the field must be visible from this
    // package.
    instance.configurationProvider = configurationProvider;
  }
}
