/*
 * Supplies a BundleCase whose buy-or-sell mode is fixed when the module is constructed, wiring it
 * to the balance, configuration, card, validation and session-storage dependencies.
 */
package io.cex.cex.di.modules

import dagger.Module
import dagger.Provides
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.ICardProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.di.annotation.BundleGovnoScope
import io.cex.cex.ui.bundles.BundleCase
import io.cex.cex.ui.bundles.BundleRepository
import io.cex.cex.ui.trade.ValidateUtils

@OpenForTesting
@Module
class BundleModule(private val isSell: Boolean) {

    /**
     * Scoped, so one BundleCase exists per component built from this module, and a buy flow and a
     * sell flow need separate module instances.
     */
    @BundleGovnoScope
    @Provides
    protected fun provideBundleCase(balanceProvider: IBalanceProvider,
                                    configurationProvider: IConfigurationProvider,
                                    bundleRepository: BundleRepository,
                                    validateUtils: ValidateUtils,
                                    cardProvider: ICardProvider,
                                    sharedSessionDataStorage: SharedSessionDataStorage): BundleCase {
        // isSell is the value captured by the constructor, not an injected dependency, so it
        // cannot vary within one component.
        return BundleCase(balanceProvider, configurationProvider, bundleRepository, validateUtils, cardProvider, sharedSessionDataStorage, isSell)
    }
}
