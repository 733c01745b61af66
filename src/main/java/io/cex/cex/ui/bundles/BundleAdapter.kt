/*
 * Shows bundle rows for buying or selling. Every row but the last shows a fixed pair of amounts,
 * and the last row is a custom-entry row. The constructor's type chooses which component injects
 * the balance provider, credential storage and BundleCase. Binding reads list and currencyPair, so
 * currencyPair must be set before rows bind or the non-null assertions throw. A click on any row
 * reports its position to onClick, moves the highlight through tempSelectedView and scrolls to
 * that row.
 */
package io.cex.cex.ui.bundles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible
import io.cex.cex.ui.views.clickRx
import java.util.ArrayList
import javax.inject.Inject

/**
 * onClick may be null; clicks then still select and scroll.
 */
class BundleAdapter(val type: Int = BUY_ADAPTER, val onClick: ((Int) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; getItemViewType gives CUSTOM_TYPE only to the last position.
     */
    companion object {
        private const val REGULAR_TYPE = 1
        private const val CUSTOM_TYPE = 2
    }

    @Inject lateinit var balanceProvider: IBalanceProvider
    @Inject lateinit var credentialStorage: CredentialStorage
    @Inject lateinit var bundleCase: BundleCase

    /**
     * Starts at 0, so the first row is highlighted when it is first bound.
     */
    var selectedBundle = 0

    var popularBundle = 0

    /**
     * first names the currency of each entry's value and second the currency of its key, in both
     * modes.
     */
    var currencyPair: Pair<String, String>? = null

    /**
     * Each key is the bundle amount as a string and each value is the paired amount. Assigning
     * dispatches a diff from the old list; later assignments also notify a change of every row.
     */
    var list = ArrayList<MutableMap.MutableEntry<String, Double>>()
        set(value) {
            // Read before the diff is dispatched, so rows rebound by the update show the new
            // popular marker.
            popularBundle = bundleCase.getPopularBundlePosition()
            if(field.isEmpty()) {
                // The diff is computed while field still holds the old list, and dispatched only
                // after field is replaced, so item counts match the new list when updates apply.
                val diffResult = DiffUtil.calculateDiff(BundleDiffUtil(value, field))
                field = value
                diffResult.dispatchUpdatesTo(this)
            } else {
                val diffResult = DiffUtil.calculateDiff(BundleDiffUtil(value, field))
                field = value
                diffResult.dispatchUpdatesTo(this)
                // Rebinds every row, so rows the diff treats as unchanged still refresh; when the
                // old list was empty, the dispatched inserts already bind every row.
                notifyItemRangeChanged(0, field.size)
            }
        }

    var tempSelectedView: View? = null
        set(value) {
            // Clears the previous view before replacing it; the new view is not marked selected
            // here, so callers do that.
            field?.isSelected = false
            field = value
        }

    /**
     * Set on attach; scrollToView before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Injection runs in the constructor, so bundleCase is ready before the first list assignment
     * uses it.
     */
    init {
        when(type) {
            BUY_ADAPTER -> App.getBundleBuyComponent().inject(this)
            SELL_ADAPTER -> App.getBundleSellComponent().inject(this)
            else -> throw IllegalStateException("Illegal type: $type")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 entries, positions 0 to 3 are regular and 4 is custom; with one entry, the only
        // row is custom.
        return if(position == (itemCount - 1)) CUSTOM_TYPE else REGULAR_TYPE
    }

    /**
     * A null v clears the previous highlight and marks nothing.
     */
    fun selectBundleView(v: View?, position: Int) {
        selectedBundle = position
        tempSelectedView = v
        tempSelectedView?.isSelected = true
    }

    private fun scrollToView(v: View) {
        val scrollTo = recyclerView.getChildLayoutPosition(v)
        // getChildLayoutPosition returns -1 for a view not laid out, and the scroll is skipped.
        if (scrollTo >= 0) recyclerView.smoothScrollToPosition(scrollTo)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reapplies the highlight when the selected position is bound into a recycled view, and
        // clears one that a recycled view kept from another position.
        if(selectedBundle == position) selectBundleView(holder.itemView, position) else holder.itemView.isSelected = false
        // The handler keeps the position from this bind; a click calls onClick first, then moves
        // the highlight, then scrolls.
        holder.itemView.clickRx().subscribe {
            onClick?.invoke(position)
            selectBundleView(it, position)
            scrollToView(it)
        }

        when(holder) {
            is RegularBundleHolder -> {

                when(type) {
                    BUY_ADAPTER -> {
                        // The key is parsed and truncated to an Int, so "99.9" shows 99; a
                        // non-numeric key throws NumberFormatException.
                        holder.amount.text = "${CurrencyShortener.shortSign(currencyPair?.second)} ${list[position].key.toDouble().toInt()}"
                        holder.getAmount.text = "${bundleCase.formatBundleAmount(list[position].value.toString(), false, currencyPair!!.first)} ${currencyPair!!.first}"
                    }
                    SELL_ADAPTER -> {
                        holder.tvBundleAction.setText(valueString(R.string.sell))
                        holder.amount.text = "${bundleCase.formatBundleAmount(list[position].key, false, currencyPair!!.second)} ${currencyPair!!.second}"
                        holder.getAmount.text = "${bundleCase.formatBundleAmount(list[position].value.toString(), false, currencyPair!!.first)} ${currencyPair!!.first}"
                    }
                }
                // Only the row at popularBundle shows the popular marker.
                holder.popular.visible(popularBundle == position)
            }

            is CustomBundleHolder -> {
                // Focus selects the custom row as a click would, but without calling onClick or
                // scrolling.
                holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                    if(hasFocus) {
                        selectedBundle = position
                        tempSelectedView = holder.itemView
                        tempSelectedView?.isSelected = true
                    }
                }

                holder.setCurrencies(currencyPair!!.second, currencyPair!!.first)

                // Balance and its label depend on whether credentialStorage reports the user as
                // authorized.
                holder.tvAvailableBalance.show(credentialStorage.isAuthorized())
                holder.bundleLabel.show(credentialStorage.isAuthorized())

                when(type) {
                    BUY_ADAPTER -> {

                         holder.curr1Title.text = currencyPair?.second
                         holder.curr2Title.text = findCurrencyProfile(currencyPair?.first ?: "").fullName
                         // Both modes show the balance of the second currency.
                         holder.setBalance("${balanceProvider.getBalance(currencyPair?.second)} ${currencyPair?.second}")
                         // The key is formatted with the first currency's rules and passed through
                         // trimUselessZeros; the value is shown as raw Double text.
                         holder.currency1.text = bundleCase.trimUselessZeros(bundleCase.formatBundleAmount(list[position].key, false, currencyPair!!.first))
                         holder.currency2.text = list[position].value.toString()
                    }
                    SELL_ADAPTER -> {
                        holder.curr1Title.text = findCurrencyProfile(currencyPair?.second ?: "").fullName
                        holder.curr2Title.text = currencyPair?.first

                        holder.setBalance("${balanceProvider.getBalance(currencyPair?.second)} ${currencyPair?.second}")
                        // Sell mode replaces the label with its own string.
                        holder.bundleLabel.setText(R.string.bundle_sell_available_balance)
                        holder.currency1.text = "${bundleCase.formatBundleAmount(list[position].key, false, currencyPair!!.second)}"
                        holder.currency2.text = list[position].value.toString()
                    }
                }
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            REGULAR_TYPE -> RegularBundleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bundle, parent, false))
            // The sell flag picks the custom layout and is passed to the holder along with this
            // adapter.
            CUSTOM_TYPE -> CustomBundleHolder(LayoutInflater.from(parent.context).inflate(if(type == SELL_ADAPTER)
                R.layout.item_bundle_custom_sell else R.layout.item_bundle_custom, parent, false), type == SELL_ADAPTER, this)
            else -> throw IllegalArgumentException("Unknown holder type")
        }
    }
}
