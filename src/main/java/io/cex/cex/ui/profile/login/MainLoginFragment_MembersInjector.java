/*
 * Fills the dependency fields of a MainLoginFragment through Dagger's MembersInjector contract.
 * The constructor stores eight providers. injectMembers calls each provider once and passes seven
 * of the results to the BaseFragment injector helpers. It then sets the fragment's own profileCase
 * field, which initView reads. Two of the providers yield ProfileCase: one feeds the BaseFragment
 * helper, the other the field declared on MainLoginFragment.
 */
package io.cex.cex.ui.profile.login;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class MainLoginFragment_MembersInjector implements MembersInjector<MainLoginFragment> {
    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    private final Provider<CredentialStorage> credentialStorageProvider;

    private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

    private final Provider<AppAnalytic> analyticProvider;

    private final Provider<AppSupport> supportProvider;

    private final Provider<ProfileCase> profileCaseProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    /**
     * Kept apart from profileCaseProvider: this one serves the profileCase field declared on
     * MainLoginFragment, while the other goes to the BaseFragment helper.
     */
    private final Provider<ProfileCase> memberProfileCaseProvider;

    /**
     * The two ProfileCase providers share a type, so swapping them would still compile. create and
     * every caller must keep this positional order.
     */
    public MainLoginFragment_MembersInjector(
            Provider<SocketCommunicator> socketCommunicatorProvider,
            Provider<CredentialStorage> credentialStorageProvider,
            Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
            Provider<AppAnalytic> analyticProvider,
            Provider<AppSupport> supportProvider,
            Provider<ProfileCase> profileCaseProvider,
            Provider<RemoteConfig> remoteConfigProvider,
            Provider<ProfileCase> memberProfileCaseProvider) {
        this.socketCommunicatorProvider = socketCommunicatorProvider;
        this.credentialStorageProvider = credentialStorageProvider;
        this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
        this.analyticProvider = analyticProvider;
        this.supportProvider = supportProvider;
        this.profileCaseProvider = profileCaseProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.memberProfileCaseProvider = memberProfileCaseProvider;
    }

    /**
     * Static factory that forwards all eight providers unchanged to the constructor.
     */
    public static MembersInjector<MainLoginFragment> create(
            Provider<SocketCommunicator> socketCommunicatorProvider,
            Provider<CredentialStorage> credentialStorageProvider,
            Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
            Provider<AppAnalytic> analyticProvider,
            Provider<AppSupport> supportProvider,
            Provider<ProfileCase> profileCaseProvider,
            Provider<RemoteConfig> remoteConfigProvider,
            Provider<ProfileCase> memberProfileCaseProvider) {
        return new MainLoginFragment_MembersInjector(
                socketCommunicatorProvider,
                credentialStorageProvider,
                sharedSessionDataStorageProvider,
                analyticProvider,
                supportProvider,
                profileCaseProvider,
                remoteConfigProvider,
                memberProfileCaseProvider);
    }

    @Override
    public void injectMembers(MainLoginFragment instance) {
        // Inherited fields are set first, one helper call per provider.
        BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
        BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
        BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
        BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
        BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
        // Each get() is a separate request, so this instance and the one at the end of this method
        // are the same object only if the providers hand back a shared one.
        BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
        BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
        // The subclass field is set last.
        injectProfileCase(instance, memberProfileCaseProvider.get());
    }

    /**
     * Assigns the public field directly. It can also be called alone to set just this one member.
     */
    public static void injectProfileCase(MainLoginFragment instance, ProfileCase profileCase) {
        instance.profileCase = profileCase;
    }
}
