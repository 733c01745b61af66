/*
 * Feeds TradingPair rows into Holder views and reports row clicks through click.
 */
package io.cex.cex.ui.finance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R

class TradingPairAdapter(val click: (TradingPair) -> Unit) : RecyclerView.Adapter<Holder>() {

    /**
     * Assigning a new list does not refresh the view; the caller must notify the adapter after
     * replacing it.
     */
    var list: List<TradingPair> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trading_pair, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.pair.text = list[position].pair
        holder.lp.text = list[position].lp
        // The listener reads list at click time, using the position captured at bind time.
        holder.view.setOnClickListener {
            click.invoke(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
