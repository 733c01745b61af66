/*
 * Turns the own-market list into a pair picker: it attaches drag-to-reorder to the list after the
 * inherited view is built, and it makes a tapped ticker's pair the session's selected currency
 * pair.
 */
package io.cex.cex.ui.trade

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.network.web.sockets.models.Ticker
import io.cex.cex.ui.market.own.OwnMarketFragment

class PairSelectorFragment : OwnMarketFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ItemTouchHelper(
            SwipeHelper(
                dataAdapter
            )
        ).apply {
            // The list is found through the fragment's view, so this must run after
            // super.onViewCreated has built it.
            attachToRecyclerView(this@PairSelectorFragment.view?.findViewById<RecyclerView>(R.id.fomRecyclerView))
        }

        with(view) {
            setBackgroundResource(R.color.background)
        }
    }

    override fun onItemSelected(ticker: Ticker) {
        // A pair such as "BTC:USD" becomes "BTC" to "USD"; a pair with no colon throws at this[1].
        val (firstCurrency, secondCurrency) = with(ticker.pair.split(":")) { this[0] to this[1] }
        sharedSessionDataStorage.selectNewPair(firstCurrency to secondCurrency)
    }
}
