/*
 * A list adapter for currency code and info pairs that supports text filtering. origin holds the
 * full list, while the inherited list holds what is shown. The filter rebuilds list from origin on
 * each query.
 */
package io.cex.cex.ui.io

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.ui.utils.ReactiveAdapter

class CurrencyAdapter : ReactiveAdapter<Pair<String, Info>, CurrencyHolder>(), Filterable {
    /**
     * Must be set before any filtering, or origin!! throws.
     */
    var origin: List<Pair<String, Info>>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CurrencyHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_finance, parent, false)

        return CurrencyHolder(itemView)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matching ignores case and checks either the code or fullName, so "bt" matches "BTC".
             * An empty constraint matches every item.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = ArrayList<Pair<String, Info>>(list.size)

                for (pair in origin!!) {
                    if (pair.first.contains(constraint, true) || pair.second.fullName.contains(constraint, true)) {
                        results.add(pair)
                    }
                }

                return FilterResults().apply {
                    values = results
                    count = results.size
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // Replaces the shown list with the matches. origin stays untouched, so a later,
                // wider query can bring items back.
                list = results.values as List<Pair<String, Info>>
            }

        }
    }
}
