/*
 * Fills the dependency fields of a LoginWithBundlesFragment through Dagger's MembersInjector
 * contract. The constructor stores eight providers in the same order as the create parameters.
 * injectMembers asks each provider for an instance and passes seven of them to the BaseFragment
 * injector helpers for fields the fragment inherits. It then sets the fragment's own bundleCase
 * field. Nothing is cached here: each call asks every provider again, so whether two fragments
 * share an instance depends on how each provider is scoped.
 */
package io.cex.cex.ui.profile.login;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class LoginWithBundlesFragment_MembersInjector implements MembersInjector<LoginWithBundlesFragment> {
    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    private final Provider<CredentialStorage> credentialStorageProvider;

    private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

    private final Provider<AppAnalytic> analyticProvider;

    private final Provider<AppSupport> supportProvider;

    private final Provider<ProfileCase> profileCaseProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    private final Provider<BundleCase> bundleCaseProvider;

    /**
     * Takes the providers in a fixed positional order that create mirrors. Each provider is only
     * stored, not called, so no dependency is built until injectMembers runs.
     */
    public LoginWithBundlesFragment_MembersInjector(
            Provider<SocketCommunicator> socketCommunicatorProvider,
            Provider<CredentialStorage> credentialStorageProvider,
            Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
            Provider<AppAnalytic> analyticProvider,
            Provider<AppSupport> supportProvider,
            Provider<ProfileCase> profileCaseProvider,
            Provider<RemoteConfig> remoteConfigProvider,
            Provider<BundleCase> bundleCaseProvider) {
        this.socketCommunicatorProvider = socketCommunicatorProvider;
        this.credentialStorageProvider = credentialStorageProvider;
        this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
        this.analyticProvider = analyticProvider;
        this.supportProvider = supportProvider;
        this.profileCaseProvider = profileCaseProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.bundleCaseProvider = bundleCaseProvider;
    }

    /**
     * Static factory that forwards its arguments unchanged to the constructor and returns the
     * result typed as a MembersInjector.
     */
    public static MembersInjector<LoginWithBundlesFragment> create(
            Provider<SocketCommunicator> socketCommunicatorProvider,
            Provider<CredentialStorage> credentialStorageProvider,
            Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
            Provider<AppAnalytic> analyticProvider,
            Provider<AppSupport> supportProvider,
            Provider<ProfileCase> profileCaseProvider,
            Provider<RemoteConfig> remoteConfigProvider,
            Provider<BundleCase> bundleCaseProvider) {
        return new LoginWithBundlesFragment_MembersInjector(
                socketCommunicatorProvider,
                credentialStorageProvider,
                sharedSessionDataStorageProvider,
                analyticProvider,
                supportProvider,
                profileCaseProvider,
                remoteConfigProvider,
                bundleCaseProvider);
    }

    @Override
    public void injectMembers(LoginWithBundlesFragment instance) {
        // The inherited BaseFragment fields go first, one helper call per provider, so they are
        // all set before the subclass field below.
        BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
        BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
        BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
        BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
        BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
        BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
        BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
        // The fragment's own field is set last.
        injectBundleCase(instance, bundleCaseProvider.get());
    }

    /**
     * Writes the field directly, so bundleCase on LoginWithBundlesFragment must stay reachable
     * from this package. It can also be called alone to set just this one member.
     */
    public static void injectBundleCase(LoginWithBundlesFragment instance, BundleCase bundleCase) {
        instance.bundleCase = bundleCase;
    }
}
