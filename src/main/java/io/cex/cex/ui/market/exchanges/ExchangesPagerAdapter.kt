/*
 * Builds one ExchangeTabFragment per currency up front, gives each its currency under the
 * "currency" argument key, and serves them by index with the currency itself as the page title.
 */
package io.cex.cex.ui.market.exchanges

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment

class ExchangesPagerAdapter(fm: FragmentManager, private val currencies: List<String>) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()

    init {
        currencies.forEach {
            fragments.add(
                    ExchangeTabFragment().apply {
                        arguments = bundleOf("currency" to it)
                    }
            )
        }
    }

    /**
     * Returns the pre-built instance; fragments and currencies share indices, so position must be
     * below currencies.size.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int = currencies.size

    override fun getPageTitle(position: Int): String {
        return currencies[position]
    }
}
