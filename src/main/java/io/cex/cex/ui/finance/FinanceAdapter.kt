/*
 * Feeds currency balance rows into a RecyclerView and, when filterButtonEnable is set, adds one
 * footer row whose label and click callback depend on the active profile's hide-zero flag. Rows
 * and footer are told apart by position, since index list.size is the footer. Masking goes through
 * one Masked object that every FinanceHolder shares, so changing mask reaches rows that already
 * exist, and a full rebind then redraws them.
 */
package io.cex.cex.ui.finance

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.Holder2
import io.cex.cex.ui.utils.ReactiveAdapter2
import io.cex.cex.ui.utils.valueColor

/**
 * Adapter that appends a footer item with the hide zero balance button to the list.
 */
class FinanceAdapter(
    val balanceProvider: IBalanceProvider,
    val profileCase: ProfileCase? = null
) :
    ReactiveAdapter2<Pair<String, Info>, Holder2>() {

    var clickOnHideBalanceButton: ((Boolean) -> Unit)? = null

    var filterButtonEnable = false

    /**
     * The shared Masked box is updated before notifyDataSetChanged, so every rebind reads the new
     * value.
     */
    var mask: Boolean = false
        set(value) {
            field = value
            maskedBalance.mask = value
            notifyDataSetChanged()
        }

    /**
     * A single instance is handed to every FinanceHolder, so the holders never need their own copy
     * of the flag.
     */
    private val maskedBalance = Masked()
    val BALANCE_VIEW = 1
    private val HIDE_BUTTON_VIEW = 2

    /**
     * All is same except for that size of list (from super) will be increased by one for displaying footer
     */
    override fun getItemCount(): Int =
        if (filterButtonEnable) {
            // Adds one slot after the data rows for the footer. With 5 currencies the count is 6
            // and the footer sits at index 5.
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }


    /**
     * Item view type will depend on whether position of current item is equal to size(list) or not.
     */
    override fun getItemViewType(position: Int): Int =
        if (filterButtonEnable) {
            // Only the index one past the last data item is the footer. Every other index is a
            // balance row.
            if (position == list.size)
                HIDE_BUTTON_VIEW
            else
                BALANCE_VIEW
        } else {
            BALANCE_VIEW
        }

    fun update(newList: List<Pair<String, Info>>) {
        // Turns off the base adapter's automatic notify so that assigning list does not redraw
        // everything. The diff dispatch below sends the fine-grained changes instead.
        notifyDataSetChangedAuto = false
        // The diff must run before list is replaced, because CurrencyDiffUtil reads the current
        // list as the old one.
        val result = DiffUtil.calculateDiff(CurrencyDiffUtil(newList, list))
        // The cast means callers must pass an ArrayList.
        list = newList as ArrayList
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder2 =
        if (viewType == BALANCE_VIEW) {
            FinanceHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_finance, parent, false),
                balanceProvider,
                maskedBalance
            )
        } else {
            // The footer is a plain bold blue text view built in code. 16/36 are raw pixel
            // paddings.
            HHolder(TextView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding(16, 36, 16, 36)

                textSize = 14F
                setTextColor(valueColor(R.color.blue_normal))
                setTypeface(null, Typeface.BOLD)
                // The label shows the action the tap will take: "show" while zero balances are
                // hidden, "hide" otherwise. profileCase must be non-null whenever the footer is
                // enabled.
                text =
                    this.context.getString(if (profileCase!!.activeProfile?.isHiddenZeroBalanceCurrency ?: false) R.string.show_zero_balance else R.string.hide_zero_balance)
            }, profileCase!!, clickOnHideBalanceButton)
        }


    override fun onBindViewHolder(holder: Holder2, position: Int) {
        // The footer has no data item, so it is bound with a placeholder object instead of reading
        // list[position], which would be out of range.
        if (position != list.size)
            super.onBindViewHolder(holder, position)
        else
            holder.bind(Any())
    }


    /**
     * A mutable holder for the mask flag, shared by reference between the adapter and its holders.
     */
    class Masked(var mask: Boolean = false)
}
