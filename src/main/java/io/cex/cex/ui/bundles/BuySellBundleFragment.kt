/*
 * A fragment showing buy and sell bundle tabs in a pager with swiping turned off. Each tab is a
 * BundleFragment told its side by an isBuyType argument. On first creation it injects session
 * dependencies, logs a view event for the buy tab and for each later page change, and shows the
 * new badge when promotion is set. It also starts syncing bundles, limits and the balance.
 * Destroying the view releases the bundle buy and sell components.
 */
package io.cex.cex.ui.bundles

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.TabsPagerAdapter
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.buy_sell_bundle_layout.*
import javax.inject.Inject

class BuySellBundleFragment : BaseFragment(R.layout.buy_sell_bundle_layout) {

    @Inject
    lateinit var balanceProvider: IBalanceProvider
    @Inject
    lateinit var bundleRepository: BundleRepository

    lateinit var adapter: TabsPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With saved state the whole setup is skipped, including injection and
        // super.onViewCreated.
        if(savedInstanceState != null) return
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        adapter = TabsPagerAdapter(childFragmentManager, listOf(
                Pair.create(
                        R.string.bundle_buy_title.valueString(),
                        BundleFragment().apply { arguments = bundleOf("isBuyType" to true) }),
                Pair.create(
                        R.string.bundle_sell_title.valueString(),
                        BundleFragment().apply { arguments = bundleOf("isBuyType" to false) })
        ))
        vpBuySellBundles.adapter = adapter
        vpBuySellBundles.setPagingEnabled(false)
        // The initial buy view is logged here, since onPageSelected does not fire for the page
        // shown first.
        analytic.logViewBundleBuy()
        vpBuySellBundles.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Position 0 is buy and 1 is sell, matching the order of the adapter list.
                if(position == 0) {
                    analytic.logViewBundleBuy()
                } else {
                    analytic.logViewBundleSell()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.title_buy_sell)
        tlBuySellBundles.setupWithViewPager(vpBuySellBundles)
        bsblNewBadge.show(SharedPrefs.isPromoteBundle(requireContext()))
        bundleRepository.syncBundles()
        bundleRepository.syncBundleLimits()
        balanceProvider.update()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both components are released whichever tab was showing.
        App.releaseBundleBuyComponent()
        App.releaseBundleSellComponent()
    }
}
