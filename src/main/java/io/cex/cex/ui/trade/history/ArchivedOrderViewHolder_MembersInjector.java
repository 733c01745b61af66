/*
 * Sets the configuration provider on an ArchivedOrderViewHolder. injectMembers takes one value
 * from the stored provider and writes it through the static setter, which can also be called by
 * itself.
 */
package io.cex.cex.ui.trade.history;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;

import javax.inject.Provider;

public final class ArchivedOrderViewHolder_MembersInjector implements MembersInjector<ArchivedOrderViewHolder> {

    private final Provider<IConfigurationProvider> configurationProvider;

    public ArchivedOrderViewHolder_MembersInjector(Provider<IConfigurationProvider> config) {
        configurationProvider = config;
    }

    public static MembersInjector<ArchivedOrderViewHolder> create(Provider<IConfigurationProvider> config) {
        return new ArchivedOrderViewHolder_MembersInjector(config);
    }

    @Override
    public void injectMembers(ArchivedOrderViewHolder instance) {
        injectConfigurationProvider(instance, configurationProvider.get());
    }

    /**
     * Assigns the field directly, so it must be reachable from this package.
     */
    public static void injectConfigurationProvider(ArchivedOrderViewHolder instance,
            IConfigurationProvider configurationProvider) {
        instance.configurationProvider = configurationProvider;
    }
}
