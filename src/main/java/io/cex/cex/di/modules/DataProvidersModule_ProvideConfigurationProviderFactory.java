/*
 * Puts the configuration provider into the Dagger graph. It resolves six dependencies from their
 * providers and passes them, with the module, to the module's provideConfigurationProvider method.
 * Building the factory through the constructor or create only stores the providers, and nothing is
 * resolved until get runs. get keeps no instance, so every call resolves all six providers again
 * and invokes the module method again. The static helper can also be called directly with
 * ready-made values, which skips the providers entirely.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;

import javax.inject.Provider;

public final class DataProvidersModule_ProvideConfigurationProviderFactory implements Factory<IConfigurationProvider> {
    /**
     * The module instance whose provideConfigurationProvider does the real construction. Every get
     * and every static call goes through it.
     */
    private final DataProvidersModule module;

    private final Provider<Context> contextProvider;

    private final Provider<InstrumentsProvider> instrumentsProvider;

    private final Provider<BalanceDeserializer> balanceDeserializerProvider;

    private final Provider<AppAnalytic> analyticProvider;

    private final Provider<RxNetworkManager> managerProvider;

    private final Provider<MyFeeDeserializer> myFeeDeserializerProvider;

    /**
     * Only stores the seven references. No provider is asked for a value here, so building the
     * factory cannot fail because of a dependency.
     */
    public DataProvidersModule_ProvideConfigurationProviderFactory(DataProvidersModule module, Provider<Context> contextProvider, Provider<InstrumentsProvider> instrumentsProvider, Provider<BalanceDeserializer> balanceDeserializerProvider, Provider<AppAnalytic> analyticProvider, Provider<RxNetworkManager> managerProvider, Provider<MyFeeDeserializer> myFeeDeserializerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.instrumentsProvider = instrumentsProvider;
        this.balanceDeserializerProvider = balanceDeserializerProvider;
        this.analyticProvider = analyticProvider;
        this.managerProvider = managerProvider;
        this.myFeeDeserializerProvider = myFeeDeserializerProvider;
    }

    @Override
    public IConfigurationProvider get() {
        // The providers are resolved left to right: context, instruments, balance deserializer,
        // analytics, network manager, fee deserializer. An exception from one provider stops the
        // later ones from being asked.
        return provideConfigurationProvider(module, contextProvider.get(), instrumentsProvider.get(), balanceDeserializerProvider.get(), analyticProvider.get(), managerProvider.get(), myFeeDeserializerProvider.get());
    }

    /**
     * Gives the same result as the constructor, so callers can build the factory without new.
     */
    public static DataProvidersModule_ProvideConfigurationProviderFactory create(DataProvidersModule module, Provider<Context> contextProvider, Provider<InstrumentsProvider> instrumentsProvider, Provider<BalanceDeserializer> balanceDeserializerProvider, Provider<AppAnalytic> analyticProvider, Provider<RxNetworkManager> managerProvider, Provider<MyFeeDeserializer> myFeeDeserializerProvider) {
        return new DataProvidersModule_ProvideConfigurationProviderFactory(module, contextProvider, instrumentsProvider, balanceDeserializerProvider, analyticProvider, managerProvider, myFeeDeserializerProvider);
    }

    public static IConfigurationProvider provideConfigurationProvider(DataProvidersModule instance, Context context, InstrumentsProvider instrumentsProvider, BalanceDeserializer balanceDeserializer, AppAnalytic analytic, RxNetworkManager manager, MyFeeDeserializer myFeeDeserializer) {
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null. A null configuration provider is therefore never handed to anything that injects
        // it.
        return Preconditions.checkNotNullFromProvides(instance.provideConfigurationProvider(context, instrumentsProvider, balanceDeserializer, analytic, manager, myFeeDeserializer));
    }
}
