/*
 * Serves two fixed history tabs, the current pair and then all pairs, with titles matched by
 * position.
 */
package io.cex.cex.ui.trade.history

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HistoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Both fragments are created once with the adapter, and getItem returns these same instances.
     */
    private val fragments = arrayListOf(HistoryFragment(), AllPairsHistoryFragment())

    override fun getItem(position: Int): HistoryFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        return when (position) {
            0 -> "THIS PAIR"
            1 -> "ALL PAIRS"
            else -> throw IllegalArgumentException("No title for given argument")
        }
    }
}
