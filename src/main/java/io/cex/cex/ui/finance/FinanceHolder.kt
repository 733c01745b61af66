/*
 * Binds one (symbol, Info) pair to a finance row. It shows the icon, code and full name, an order
 * marker when the order balance is nonzero, and the formatted balance, greyed when it is not
 * positive. Masking reads the adapter's shared Masked box, so it follows the adapter's mask
 * setter.
 */
package io.cex.cex.ui.finance

import android.view.MotionEvent
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.loadIcon
import io.cex.cex.ui.utils.Holder2
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_finance.*
import kotlinx.android.synthetic.main.item_finance.view.*
import android.view.View

class FinanceHolder(override val containerView: View,
                    val balanceProvider: IBalanceProvider,
                    private val maskedBalance: FinanceAdapter.Masked) : Holder2(containerView), LayoutContainer {

    override fun bind(item: Any) {
        // Only Pair is checked at runtime. Elements of the wrong type would fail later, at their
        // first use.
        item as Pair<String, Info>

        val (symbol, info) = item

        info.loadIcon(containerView.icon)

        containerView.code.text = symbol
        containerView.name.text = info.fullName

        ivOrderPointer.show(balanceProvider.getOBalance(symbol).toFloat() != 0f)

        val balance = balanceProvider.getBalance(symbol)

        containerView.amount.text = balanceProvider.getBalanceFormatted(symbol)
        // Only a strictly positive balance is white, so zero or negative amounts use gray_40.
        containerView.amount.setTextColor(
            valueColor(if (balance.toFloat() > 0f) R.color.white else R.color.gray_40)
        )

        containerView.amount.apply {
            TextMasking.apply(this, maskedBalance.mask)

            // While masking is on, ACTION_DOWN reveals the amount and any later action, including
            // a move, masks it again. Returning true consumes every touch on the amount, masked or
            // not.
            setOnTouchListener { _, event ->
                if (maskedBalance.mask)
                    TextMasking.apply(containerView.amount, event.action != MotionEvent.ACTION_DOWN)
                true
            }
        }

    }
}
