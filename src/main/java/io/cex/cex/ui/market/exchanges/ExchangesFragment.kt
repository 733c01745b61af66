/*
 * Shows one ExchangeTabFragment page per market symbol in a ViewPager and keeps a tab Indicator in
 * step with it. The pager pages and the indicator tabs are both built from the same
 * configuration.marketSymbols list, so index i stands for the same symbol in both. A swipe moves
 * the indicator, and a tab click moves the pager.
 */
package io.cex.cex.ui.market.exchanges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.ui.component.indicator.Indicator

class ExchangesFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_exchanges_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before anything below reads sharedSessionDataStorage.
        App.marketComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager>(R.id.fmPager).apply {
            // childFragmentManager is used because the page fragments are nested inside this
            // fragment.
            adapter = ExchangesPagerAdapter(
                    childFragmentManager,
                    sharedSessionDataStorage.configurationProvider.configuration.marketSymbols
            )
        }

        requireView().findViewById<ViewPager>(R.id.fmPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                requireView().findViewById<Indicator>(R.id.tabs).position = position
            }
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        requireView().findViewById<Indicator>(R.id.tabs).apply {
            addTabs(*sharedSessionDataStorage.configurationProvider.configuration.marketSymbols.toTypedArray())
        }
        requireView().findViewById<Indicator>(R.id.tabs).apply {
            // Tab indices map straight to pages; when the page changes, setCurrentItem fires
            // onPageSelected above, which sets the indicator position to match.
            onTabClickListener = { requireView().findViewById<ViewPager>(R.id.fmPager).setCurrentItem(it) }
        }
    }
}
