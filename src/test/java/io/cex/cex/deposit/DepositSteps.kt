package io.cex.cex.deposit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.finance.FinanceListFragment
import io.cex.cex.ui.io.CurrencyListActivity

/** Test helper: the currency list opened from the balance tab's deposit or withdraw button, and its rows. */
object DepositSteps {

    fun currencyList(button: Int = R.id.deposit): CurrencyListActivity {
        val main = LoggedIn.main(R.id.balance_menu)
        waitFor("the balance tab") {
            (main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as? FinanceListFragment)?.view != null
        }
        main.findViewById<View>(button).performClick()
        return next(main, CurrencyListActivity::class.java)
    }

    /** The laid-out rows of the list by currency code. */
    fun rows(list: CurrencyListActivity): Map<String, View> {
        val recycler = LoggedIn.laidOut(list.findViewById<RecyclerView>(R.id.aclList))
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .associateBy { it.findViewById<TextView>(R.id.code).text.toString() }
    }
}
