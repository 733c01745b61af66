/*
 * Fills in the dependencies of a HistoryFragment after it has been created. Eight providers are
 * stored once, when the injector is built. Each injectMembers call takes one value from every
 * provider and writes it into the fragment. The seven dependencies shared with the base fragment
 * are handed to BaseFragment_MembersInjector's static setters, so that injector stays in charge of
 * the base class's fields. Only the orders provider is written by this class's own setter. Nothing
 * is set on the fragment until injectMembers is called.
 */
package io.cex.cex.ui.trade.history;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
    /**
     * Providers are kept instead of values, so nothing is requested until a fragment is injected.
     * Whether repeated get() calls return the same object is decided by each binding's scope.
     */
    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    private final Provider<CredentialStorage> credentialStorageProvider;

    private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

    private final Provider<AppAnalytic> analyticProvider;

    private final Provider<AppSupport> supportProvider;

    private final Provider<ProfileCase> profileCaseProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    private final Provider<IOrdersProvider> ordersProvider;

    /**
     * Only stores the providers and calls no get(), so building the injector creates no
     * dependencies.
     */
    public HistoryFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider
            , Provider<CredentialStorage> credentialStorageProvider
            , Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider
            , Provider<AppAnalytic> analyticProvider
            , Provider<AppSupport> supportProvider
            , Provider<ProfileCase> profileCaseProvider
            , Provider<RemoteConfig> remoteConfigProvider
            , Provider<IOrdersProvider> ordersProvider) {

        this.socketCommunicatorProvider = socketCommunicatorProvider;
        this.credentialStorageProvider = credentialStorageProvider;
        this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
        this.analyticProvider = analyticProvider;
        this.supportProvider = supportProvider;
        this.profileCaseProvider = profileCaseProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.ordersProvider = ordersProvider;
    }

    /**
     * Static factory that takes the same providers in the same order as the constructor and
     * returns a new injector.
     */
    public static MembersInjector<HistoryFragment> create(Provider<SocketCommunicator> socketCommunicatorProvider
            , Provider<CredentialStorage> credentialStorageProvider
            , Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider
            , Provider<AppAnalytic> analyticProvider
            , Provider<AppSupport> supportProvider
            , Provider<ProfileCase> profileCaseProvider
            , Provider<RemoteConfig> remoteConfigProvider
            , Provider<IOrdersProvider> ordersProvider) {

        return new HistoryFragment_MembersInjector(socketCommunicatorProvider
                , credentialStorageProvider
                , sharedSessionDataStorageProvider
                , analyticProvider
                , supportProvider
                , profileCaseProvider
                , remoteConfigProvider
                , ordersProvider);
    }

    /**
     * Sets the base-class fields first, then the field declared by HistoryFragment. Each
     * provider's get() is called exactly once per call, so every injected fragment costs one
     * request per provider.
     */
    @Override
    public void injectMembers(HistoryFragment instance) {
        BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
        BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
        BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
        BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
        BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
        BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
        BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
        injectOrdersProvider(instance, ordersProvider.get());
    }

    /**
     * Assigns the field directly, so HistoryFragment.ordersProvider must be visible from this
     * package. It can also be called alone to set just this field.
     */
    public static void injectOrdersProvider(HistoryFragment instance, IOrdersProvider ordersProvider) {
        instance.ordersProvider = ordersProvider;
    }
}
