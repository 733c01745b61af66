/*
 * Binds IAlertsProvider to an AlertProvider built from the network manager, stored credentials and
 * profile case, so every injection inside one AlertScope shares a single instance.
 */
package io.cex.cex.di.modules

import dagger.Module
import dagger.Provides
import io.cex.cex.controllers.IAlertsProvider
import io.cex.cex.controllers.impl.AlertProvider
import io.cex.cex.di.annotation.AlertScope
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase

@Module
class AlertModule {
    @Provides
    @AlertScope
    fun provideAlertProvider(rxNetworkManager: RxNetworkManager,
                             credentials: CredentialStorage,
                             profileCase: ProfileCase): IAlertsProvider =
            AlertProvider(rxNetworkManager, credentials, profileCase)
}
