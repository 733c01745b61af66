/*
 * Builds the wallet screen: a titled two-page pager with linked tabs, plus mask and hide-zero
 * check boxes that are visible only while the second page is selected. onViewCreated sets up the
 * pager, the tabs and the page listener in that order. The IBalanceDashboard getters hand the
 * check boxes to other code by looking them up in the current view.
 */
package io.cex.cex.ui.finance

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.TabLayout

@Deprecated("redesign")
class WalletFragment : BaseFragment(R.layout.fragment_wallet), IBalanceDashboard {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.tab_wallet)

        requireView().findViewById<ViewPager>(R.id.fmPager).adapter =
            WalletPagerAdapter(childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.fmTabs).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.fmPager)
        )

        // ViewPager does not call onPageSelected for the initial page 0, so the boxes must start
        // hidden here.
        requireView().findViewById<View>(R.id.maskBalanceCheckBox).show(false)
        requireView().findViewById<View>(R.id.hideZeroBalanceCheckBox).show(false)

        // The balance check boxes are only shown on the "Balance" page
        requireView().findViewById<ViewPager>(R.id.fmPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                // Position 1 is the Balance page of WalletPagerAdapter: swiping to it shows both
                // boxes, and swiping back to 0 hides them.
                requireView().findViewById<View>(R.id.maskBalanceCheckBox).show(position == 1)
                requireView().findViewById<View>(R.id.hideZeroBalanceCheckBox).show(position == 1)
            }
        })

    }

    /**
     * Looked up on each access through requireView, so these throw IllegalStateException once the
     * fragment has no view.
     */
    override val maskCheckBox: CheckBox get() = requireView().findViewById(R.id.maskBalanceCheckBox)
    override val zeroCheckBox: CheckBox get() = requireView().findViewById(R.id.hideZeroBalanceCheckBox)
}
