/*
 * Binds a label that flips the zero-balance setting on each click and relabels itself to match.
 */
package io.cex.cex.ui.finance

import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.Holder2
import io.cex.cex.ui.utils.valueString

class HHolder(
    view: TextView,
    val profileCase: ProfileCase,
    private val clickOnHideBalanceButton: ((Boolean) -> Unit)?
) : Holder2(view) {
    override fun bind(item: Any) {
        itemView.onClick {
            // A missing active profile counts as not hiding. The label comes from this value, read
            // before the callback runs. With hideZero false, the callback gets true and the text
            // becomes show_zero_balance, even when the callback is null.
            val hideZero =  profileCase.getActiveProfile()?.isHiddenZeroBalanceCurrency ?: false
            clickOnHideBalanceButton?.invoke(!hideZero)
            (itemView as TextView).text = valueString(if(!hideZero) R.string.show_zero_balance else R.string.hide_zero_balance)
        }
    }
}
