/*
 * Fills the dependency fields of an ApiLoginActivity through Dagger's MembersInjector contract.
 * The constructor stores four providers. injectMembers takes one instance from each provider and
 * passes the first three to the BaseActivity injector helpers. It then sets the activity's own
 * profileCase field directly. Each injectMembers call asks every provider again, so whether two
 * activities share an instance depends on how each provider is scoped.
 */
package io.cex.cex.ui.profile.login;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class ApiLoginActivity_MembersInjector implements MembersInjector<ApiLoginActivity> {
    private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

    private final Provider<AppAnalytic> analyticProvider;

    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    private final Provider<ProfileCase> profileCaseProvider;

    public ApiLoginActivity_MembersInjector(
            Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
            Provider<AppAnalytic> analyticProvider,
            Provider<SocketCommunicator> socketCommunicatorProvider,
            Provider<ProfileCase> profileCaseProvider) {
        this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
        this.analyticProvider = analyticProvider;
        this.socketCommunicatorProvider = socketCommunicatorProvider;
        this.profileCaseProvider = profileCaseProvider;
    }

    /**
     * Static factory that forwards its arguments unchanged to the constructor and returns the
     * result typed as a MembersInjector.
     */
    public static MembersInjector<ApiLoginActivity> create(
            Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
            Provider<AppAnalytic> analyticProvider,
            Provider<SocketCommunicator> socketCommunicatorProvider,
            Provider<ProfileCase> profileCaseProvider) {
        return new ApiLoginActivity_MembersInjector(
                sharedSessionDataStorageProvider,
                analyticProvider,
                socketCommunicatorProvider,
                profileCaseProvider);
    }

    @Override
    public void injectMembers(ApiLoginActivity instance) {
        // Inherited fields are set first, in the order sharedSessionDataStorage, analytic,
        // socketCommunicator; the activity's own field comes last.
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
        injectProfileCase(instance, profileCaseProvider.get());
    }

    /**
     * Writes the field directly, so profileCase on ApiLoginActivity must stay reachable from this
     * package. It can also be called alone to set just this one member.
     */
    public static void injectProfileCase(ApiLoginActivity instance, ProfileCase profileCase) {
        instance.profileCase = profileCase;
    }
}
