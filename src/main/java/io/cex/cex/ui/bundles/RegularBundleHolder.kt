/*
 * Holds the four views of a bundle row. Each one is found by id unless the caller passes it in.
 */
package io.cex.cex.ui.bundles

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R

class RegularBundleHolder(
        view: View,
        tvBundleAction: TextView = view.findViewById<View>(R.id.tvBundleAction) as TextView,
        amount: TextView = view.findViewById<View>(R.id.tvAmount) as TextView,
        getAmount: TextView = view.findViewById<View>(R.id.getAmount) as TextView,
        popular: ImageView = view.findViewById<View>(R.id.ivPopular) as ImageView
) : RecyclerView.ViewHolder(view) {
    val tvBundleAction: TextView = tvBundleAction
    val amount: TextView = amount
    val getAmount: TextView = getAmount
    val popular: ImageView = popular
}
