/*
 * Shows a two-page history pager under a custom tab strip and keeps the two in step: a page swipe
 * moves the tab marker, and a tab click moves the pager. After setup it checks the pending order
 * notification in shared session data and may switch to the second tab.
 */
package io.cex.cex.ui.trade.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.fragment_history_tab.*

class HistoryTabFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dependencies are injected before anything below reads sharedSessionDataStorage.
        App.tradeComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        fhtPager.adapter = HistoryPagerAdapter(childFragmentManager)
        fhtPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                fhtTabs.position = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        fhtTabs.addTabs(valueString(R.string.this_pair), valueString(R.string.all_pair))
        fhtTabs.onTabClickListener = { index ->
            fhtPager.currentItem = index
        }

        val event = sharedSessionDataStorage.pendingOrderNotification
        // Only a notification with multiple equal to true selects index 1 and is cleared. A null,
        // false or single one stays stored untouched.
        if (event?.multiple == true) {
            fhtTabs.position = 1
            sharedSessionDataStorage.clearPendingOrderNotification()
        }
    }
}
