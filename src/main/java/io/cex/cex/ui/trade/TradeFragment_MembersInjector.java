/*
 * Fills in the dependencies of a TradeFragment after it has been created. The nine providers are
 * stored once, when the injector is built. Each injectMembers call then takes one value from every
 * provider and writes it into the fragment. The seven dependencies the fragment shares with its
 * base class are passed to BaseFragment_MembersInjector's static setters, so the base class's
 * fields are set by the base injector. The configuration provider and the trade-pair preference
 * are written by this class's own static setters. Until injectMembers runs, none of the fragment's
 * injected fields are set.
 */
package io.cex.cex.ui.trade;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Named;
import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class TradeFragment_MembersInjector implements MembersInjector<TradeFragment> {
    /**
     * Providers are kept instead of values, so a value is requested only when a fragment is
     * injected. Whether the same object comes back each time depends on how that binding is
     * scoped.
     */
    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    private final Provider<CredentialStorage> credentialStorageProvider;

    private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

    private final Provider<AppAnalytic> analyticProvider;

    private final Provider<AppSupport> supportProvider;

    private final Provider<ProfileCase> profileCaseProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    private final Provider<IConfigurationProvider> configurationProvider;

    private final Provider<Preference<TradePair>> tradePairPrefProvider;

    /**
     * Only stores the providers and calls no get(), so building the injector creates none of the
     * dependencies.
     */
    public TradeFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider,
                                         Provider<CredentialStorage> credentialStorageProvider,
                                         Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
                                         Provider<AppAnalytic> analyticProvider,
                                         Provider<AppSupport> supportProvider,
                                         Provider<ProfileCase> profileCaseProvider,
                                         Provider<RemoteConfig> remoteConfigProvider,
                                         Provider<IConfigurationProvider> configurationProvider,
                                         Provider<Preference<TradePair>> tradePairPrefProvider) {
        this.socketCommunicatorProvider = socketCommunicatorProvider;
        this.credentialStorageProvider = credentialStorageProvider;
        this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
        this.analyticProvider = analyticProvider;
        this.supportProvider = supportProvider;
        this.profileCaseProvider = profileCaseProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.configurationProvider = configurationProvider;
        this.tradePairPrefProvider = tradePairPrefProvider;
    }

    /**
     * Static factory that takes the same providers in the same order as the constructor and
     * returns a new injector.
     */
    public static MembersInjector<TradeFragment> create(Provider<SocketCommunicator> socketCommunicatorProvider,
                                                        Provider<CredentialStorage> credentialStorageProvider,
                                                        Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
                                                        Provider<AppAnalytic> analyticProvider,
                                                        Provider<AppSupport> supportProvider,
                                                        Provider<ProfileCase> profileCaseProvider,
                                                        Provider<RemoteConfig> remoteConfigProvider,
                                                        Provider<IConfigurationProvider> configurationProvider,
                                                        Provider<Preference<TradePair>> tradePairPrefProvider) {
        return new TradeFragment_MembersInjector(
                socketCommunicatorProvider,
                credentialStorageProvider,
                sharedSessionDataStorageProvider,
                analyticProvider,
                supportProvider,
                profileCaseProvider,
                remoteConfigProvider,
                configurationProvider,
                tradePairPrefProvider);
    }

    /**
     * Sets the base-class fields first, then the two fields declared by TradeFragment. Each
     * provider's get() is called exactly once per call, so injecting two fragments asks every
     * provider twice.
     */
    @Override
    public void injectMembers(TradeFragment instance) {
        BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
        BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
        BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
        BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
        BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
        BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
        BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
        injectConfigurationProvider(instance, configurationProvider.get());
        injectTradePairPref(instance, tradePairPrefProvider.get());
    }

    /**
     * Assigns the field directly, so TradeFragment.configurationProvider must not be private to
     * this package. It can also be called on its own to set just this field, leaving the others
     * untouched.
     */
    public static void injectConfigurationProvider(TradeFragment instance,
                                                   IConfigurationProvider configurationProvider) {
        instance.configurationProvider = configurationProvider;
    }

    /**
     * The qualifier ties this setter to the Preference<TradePair> bound under that name, which
     * keeps it apart from any other binding of the same type.
     */
    @Named("TRADE_TRADE_PAIR")
    public static void injectTradePairPref(TradeFragment instance,
                                           Preference<TradePair> tradePairPref) {
        instance.tradePairPref = tradePairPref;
    }
}
