/*
 * Caches the pair and lp text views of a trading-pair row.
 */
package io.cex.cex.ui.finance

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R

class Holder(val view : View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once on first access, then reused for every later bind of this holder.
     */
    val pair: TextView by lazy {
        view.findViewById<TextView>(R.id.pair)
    }

    val lp: TextView by lazy {
        view.findViewById<TextView>(R.id.lp)
    }
}
