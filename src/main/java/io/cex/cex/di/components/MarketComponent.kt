/*
 * Dagger subcomponent that member-injects the exchanges list, its tab fragments and the own-market
 * screen, which share MarketScope objects within one component instance.
 */
package io.cex.cex.di.components

import dagger.Subcomponent
import io.cex.cex.di.annotation.MarketScope
import io.cex.cex.di.modules.MarketModule
import io.cex.cex.ui.market.exchanges.ExchangesFragment
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment
import io.cex.cex.ui.market.own.OwnMarketFragment

@MarketScope
@Subcomponent(modules = [MarketModule::class])
interface MarketComponent {
    fun inject(fragment: ExchangesFragment)
    fun inject(fragment: OwnMarketFragment)
    fun inject(fragment: ExchangeTabFragment)
}
