/*
 * Holds the amount, price and popular-badge views of one bundle row, looked up once when the
 * holder is created so that rebinding reuses them.
 */
package io.cex.cex.ui.bundles.ab.old

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.cex.cex.R

class BundleHolder(view: View) : RecyclerView.ViewHolder(view) {
    val amount: TextView = view.findViewById(R.id.ibosGetAmount)
    val price: TextView = view.findViewById(R.id.ibosPayAmount)
    val popular: ImageView = view.findViewById(R.id.ibosPopular)
}
