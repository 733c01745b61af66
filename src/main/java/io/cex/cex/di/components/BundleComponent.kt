/*
 * Dagger subcomponent for the bundle feature: it covers activities, fragments, dialogs, adapters
 * and view holders, plus the login screen that shows bundles. Each inject call fills that object's
 * injected members from BundleModule and the parent graph, and bundleCase hands out BundleCase
 * directly. A component instance is made through its Builder, and everything injected from that
 * instance shares one set of BundleGovnoScope objects.
 */
package io.cex.cex.di.components

import dagger.Subcomponent
import io.cex.cex.di.annotation.BundleGovnoScope
import io.cex.cex.di.modules.BundleModule
import io.cex.cex.ui.bundles.BundleAdapter
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.bundles.BundleBuySuccessActivity
import io.cex.cex.ui.bundles.BundleCase
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog
import io.cex.cex.ui.bundles.BundleFragment
import io.cex.cex.ui.bundles.BundleSellSuccessActivity
import io.cex.cex.ui.bundles.BundleSellTradeActivity
import io.cex.cex.ui.bundles.BundleTradeActivity
import io.cex.cex.ui.bundles.BundleTradeFragment
import io.cex.cex.ui.bundles.BundleTradeSellFragment
import io.cex.cex.ui.bundles.CustomBundleHolder
import io.cex.cex.ui.bundles.ab.BundleSeekbarFragment
import io.cex.cex.ui.bundles.ab.old.BundleOldSchoolFragment
import io.cex.cex.ui.bundles.ab.old.OldSchoolBundleAdapter
import io.cex.cex.ui.bundles.ab.old.RandomBundleAmountActivity
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment

/**
 * Ties BundleGovnoScope bindings to this component, so they live exactly as long as the instance
 * the Builder creates.
 */
@BundleGovnoScope
@Subcomponent(modules = [BundleModule::class])
interface BundleComponent {
    fun inject(bundleTradeActivity: BundleTradeActivity)
    fun inject(bundleBuySuccessActivity: BundleBuySuccessActivity)
    fun inject(bundleSellTradeActivity: BundleSellTradeActivity)
    fun inject(bundleSellSuccessActivity: BundleSellSuccessActivity)
    fun inject(customBundleHolder: CustomBundleHolder)
    fun inject(bundleTradeSellFragment: BundleTradeSellFragment)
    fun inject(bundleAdapter: BundleAdapter)
    fun inject(bundleCurrencyBottomSheetDialog: BundleCurrencyBottomSheetDialog)
    fun inject(bundleFragment: BundleFragment)
    fun inject(bundleBasketFragment: BundleBasketFragment)
    fun inject(bundleTradeFragment: BundleTradeFragment)
    /**
     * Provision method for callers that need BundleCase without being member-injected.
     */
    fun bundleCase(): BundleCase
    fun inject(bundleSeekbarFragment: BundleSeekbarFragment)
    fun inject(bundleOldSchoolFragment: BundleOldSchoolFragment)
    /**
     * Dagger picks the overload by parameter type, so each adapter class needs its own inject
     * method.
     */
    fun inject(bundleAdapter: OldSchoolBundleAdapter)
    fun inject(randomBundleAmountActivity: RandomBundleAmountActivity)
    fun inject(loginWithBundlesFragment: LoginWithBundlesFragment)

    /**
     * Lets the caller supply a specific BundleModule instance before build(), rather than leaving
     * Dagger to create it.
     */
    @Subcomponent.Builder
    interface Builder {
        fun bundleModule(module: BundleModule): Builder
        fun build(): BundleComponent
    }
}
