/*
 * Shows archived orders under an empty-string pair instead of the session pair, with row hints and
 * reorder views switched off.
 */
package io.cex.cex.ui.trade.history

import android.os.Bundle
import android.util.Pair
import android.view.View

class AllPairsHistoryFragment : HistoryFragment() {

    override val currentPair: Pair<String, String>
        get() = Pair("", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after super, which creates historyAdapter; before that the lateinit
        // property would throw on access.
        historyAdapter.disableHint = true
    }
}
