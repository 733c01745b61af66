/*
 * Shows a titled pager of finance pages for the session's finance symbols, and moves that pager
 * when a report is picked. onViewCreated injects the fragment, sets the title, stores
 * financeSymbols in currencies and attaches a TabsPagerAdapter built over the pages list.
 * financeOnClick later drives the same pager, found by R.id.pager.
 */
package io.cex.cex.ui.finance

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.TabsPagerAdapter
import io.cex.cex.ui.utils.valueString

@Deprecated("re-design")
class FinanceTabFragment : BaseFragment(R.layout.fragment_finance_tab),
    ISelectFinanceReport {


    /**
     * Pages are offset by one from the reported position: position 0 selects page 1, and position
     * 2 selects page 3.
     */
    override fun financeOnClick(position: Int) {
        requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(position + 1)
    }

    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currencies: List<CurrencyProfile.Symbol>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated and before sharedSessionDataStorage is read below.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.all_balance)

        currencies = sharedSessionDataStorage.configurationProvider.financeSymbols

        val pages = ArrayList<Pair<String, Fragment>>(currencies.size + 1)

        val adapter = TabsPagerAdapter(
            childFragmentManager,
            pages
        )
        requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter
    }
}
