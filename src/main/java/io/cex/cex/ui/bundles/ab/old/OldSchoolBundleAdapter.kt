/*
 * Shows bundle offers as rows, where each list entry pairs a price (the key) with an amount (the
 * value), both labelled with the currency pair held in currPair. The injected bundleCase formats
 * the amounts and supplies the bundle item whose buyPopular marks one row with a badge. The last
 * row always shows an enter-your-amount prompt instead of its entry, and a tap on any row passes
 * its position to onClick.
 */
package io.cex.cex.ui.bundles.ab.old

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.ui.bundles.BottomAlignSubscriptSpan
import io.cex.cex.ui.bundles.BundleCase
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible
import io.cex.cex.ui.views.clickRx

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class OldSchoolBundleAdapter(
    val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<BundleHolder>() {
    @Inject
    lateinit var bundleCase: BundleCase

    init {
        App.getBundleBuyComponent().inject(this)
    }

    /**
     * Assigning a new list redraws every row.
     */
    var list = ArrayList<Map.Entry<String, Double>>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Must be set before rows bind: first names the amount currency and second the price currency.
     */
    var currPair: Pair<String, String>? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BundleHolder, position: Int) {
        val bundleItem = bundleCase.bundleItems.find {
            it.symbol1 == currPair?.first && it.symbol2 == currPair?.second
        }
        // buyPopular counts rows from 1, and with no matching item the -1 matches no position.
        val popularId = bundleItem?.buyPopular ?: -1


        holder.amount.text = "${
            bundleCase.formatBundleAmount(list[position].value.toString(), false, currPair?.first!!)
        } ${currPair?.first}"
        // The key is cut to a whole number, so a key of "49.99" shows as 49.
        holder.price.text = "${CurrencyShortener.shortSign(currPair?.second)} ${list[position].key.toDouble().toInt()}"
        holder.popular.visible(popularId - 1 == position)

        // The final row's text is overwritten, whatever its entry holds.
        if (position == itemCount - 1) {
            holder.price.text = SpannableStringBuilder().append(
                SpannableString(valueString(R.string.your)).apply {
                    setSpan(BottomAlignSubscriptSpan(0.1f), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            ).append(" ").append(
                SpannableString(valueString(R.string.amount)).apply {
                    setSpan(BottomAlignSubscriptSpan(0.1f), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            )

            holder.amount.text = valueString(R.string.tab_to_enter)
        }

        // Taps within two seconds of a handled tap are dropped.
        holder.itemView.clickRx().throttleFirst(2, TimeUnit.SECONDS).subscribe { onClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BundleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bundle_old_school, parent, false)
        return BundleHolder(view)
    }
}
