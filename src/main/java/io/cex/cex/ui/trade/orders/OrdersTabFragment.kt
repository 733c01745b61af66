/*
 * Shows two order pages, this pair and all pairs, in a ViewPager under a tab indicator, and keeps
 * the two in step: swiping to a page moves the indicator, and tapping a tab moves the pager.
 */
package io.cex.cex.ui.trade.orders

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.ui.component.indicator.Indicator
import kotlinx.android.synthetic.main.fragment_orders_tab.*

class OrdersTabFragment : BaseFragment(R.layout.fragment_orders_tab) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Injection runs before super.onViewCreated, so injected fields are set before the base class
    // handles the view.
    App.tradeComponent.inject(this)
    super.onViewCreated(view, savedInstanceState)

    fotPager.adapter = OrdersPagerAdapter(childFragmentManager)
    fotPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {}

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

      override fun onPageSelected(position: Int) {
        fotTabs.position = position
      }
    })

    fotTabs.addTabs(getString(R.string.this_pair), getString(R.string.all_pair))
    fotTabs.onTabClickListener = { position ->
      fotPager.currentItem = position
    }
  }
}
