/*
 * Supplies the wallet pager's two fixed pages, ConvertFragment then FinanceListFragment, with
 * their tab titles; only the visible page is resumed.
 */
package io.cex.cex.ui.finance

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.finance.convert.ConvertFragment

@Deprecated("redesign")
class WalletPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Created once with the adapter; getItem hands back these same instances.
     */
    private val fragments = arrayListOf<BaseFragment>(
        ConvertFragment(),
        FinanceListFragment()
    )

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        // Titles line up with the fragments list. Any position other than 0 or 1 throws, and
        // getCount of 2 keeps such positions out of normal use.
        return when(position) {
            0 -> "Convert"
            1 -> "Balance"
            else -> throw IllegalArgumentException("No title for given argument")
        }
    }
}
