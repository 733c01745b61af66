package io.cex.cex.deposit

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.finance.FinanceListFragment
import io.cex.cex.ui.io.CurrencyListActivity
import io.cex.cex.ui.io.deposit.TDSActivity
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf

/** Test helper: the currency list opened from the balance tab's deposit or withdraw button, its rows, and the bank's 3-D Secure page. */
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

    /** What the holder's browser does on the bank's page: press the button that posts to the given answer. */
    fun answer(tds: TDSActivity, button: String) {
        val page = shadowOf(tds.findViewById<WebView>(R.id.atWebView)).lastLoadedUrl.toHttpUrl()
        // the page's screen starts listening for the bank's answer on a background thread; the holder reads the page first
        Thread.sleep(1000)
        val client = OkHttpClient()
        val html = client.newCall(Request.Builder().url(page).build()).execute().use { it.body!!.string() }
        val action = Regex("action=\"([^\"]+/$button)\"").find(html)!!.groupValues[1]
        client.newCall(Request.Builder().url(page.resolve(action)!!).post(FormBody.Builder().build()).build()).execute().close()
        waitFor("the 3-D Secure result") { tds.isFinishing }
    }
}
