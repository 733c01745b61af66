/*
 * Drives MainActivity's convert tab against the stub server. convertTab waits for the fragment,
 * and convertAndConfirm taps convert and then the confirming button in the bottom sheet; each test
 * then checks the server's balances. One test expects no change and no new screen when the amount
 * exceeds the balance. The other picks ETH to EUR, converts half with the 50% button, and expects
 * the success screen.
 */
package io.cex.cex.finance

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.ui.finance.convert.ConvertConfirmationBottomSheetDialog
import io.cex.cex.ui.finance.convert.ConvertFragment
import io.cex.cex.ui.finance.convert.ConvertSuccessActivity
import io.cex.cex.ui.finance.convert.CurrencyBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Converting half of the ETH balance into EUR, the pair chosen in both pickers, at the book's price; and a conversion above the balance refused. */
@RunWith(RobolectricTestRunner::class)
class ConvertTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @After
    fun tearDown() {
        // the convert screen's component outlives the test's application unless its view is destroyed
        App.releaseConvertComponent()
    }

    private fun convertTab(main: MainActivity): ConvertFragment {
        // Assigned inside the wait's lambda so the last lookup is kept for the return.
        var fragment: Fragment? = null
        waitFor("the convert tab") {
            fragment = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
            fragment is ConvertFragment && fragment!!.view != null
        }
        // The wait ends only once the fragment is a ConvertFragment, so this cast holds.
        return fragment as ConvertFragment
    }

    /** Taps convert and, once the estimate is in, confirms in the bottom sheet. */
    private fun convertAndConfirm(fragment: ConvertFragment) {
        fragment.requireView().findViewById<TextView>(R.id.convert).performClick()
        var sheet: ConvertConfirmationBottomSheetDialog? = null
        waitFor("the confirmation sheet") {
            sheet = fragment.childFragmentManager.fragments.filterIsInstance<ConvertConfirmationBottomSheetDialog>().firstOrNull()
            sheet?.view != null
        }
        // The sheet's view with id ddaDelete is the one that confirms the conversion.
        sheet!!.requireView().findViewById<TextView>(R.id.ddaDelete).performClick()
    }

    @Test
    fun aConversionAboveTheBalanceIsRefused() {
        // 0.05 BTC held and 0.06 asked for, 0.01 more than the balance.
        val user = LoggedIn.user(server, "BTC" to "0.05")
        val main = LoggedIn.main(R.id.convert_menu)
        val fragment = convertTab(main)
        fragment.requireView().findViewById<io.cex.ui.components.TextViewFE>(R.id.amountFrom).setText("0.06")
        convertAndConfirm(fragment)
        // The loader gone and the sheet dismissed mean the request has been answered.
        waitFor("the refused conversion") {
            main.supportFragmentManager.findFragmentByTag("loader") == null && fragment.childFragmentManager.fragments.isEmpty()
        }
        // a conversion the server took would open the success screen within this time
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // No activity was started, so the success screen never opened.
        assertNull(shadowOf(main).nextStartedActivity)
        // compareTo ignores scale, unlike BigDecimal equals, so 0.050 would still match 0.05.
        assertEquals(0, BigDecimal("0.05").compareTo(user.balances["BTC"]))
        assertEquals(0, BigDecimal.ZERO.compareTo(user.balances["USD"]))
    }

    @Test
    fun bothPickersChooseThePairConverted() {
        val user = LoggedIn.user(server, "ETH" to "2")
        val main = LoggedIn.main(R.id.convert_menu)
        val fragment = convertTab(main)
        LoggedIn.pick<CurrencyBottomSheetDialog>(fragment, R.id.currencyFrom, "ETH")
        LoggedIn.pick<CurrencyBottomSheetDialog>(fragment, R.id.currencyTo, "EUR")
        // The 50% button takes half of the 2 ETH held, so 1 ETH is converted.
        fragment.requireView().findViewById<android.view.View>(R.id._50).performClick()
        convertAndConfirm(fragment)
        val success = next(main, ConvertSuccessActivity::class.java)

        // 2 - 1 = 1 ETH left on the server.
        assertEquals(0, BigDecimal("1").compareTo(user.balances["ETH"]))
        val euros = user.balances["EUR"]!!
        // 1 ETH at the book's price must land between 1700 and 1900 EUR.
        assertTrue("$euros", euros > BigDecimal("1700") && euros < BigDecimal("1900"))
        // The shown amount is parsed, so 1 and 1.00 both pass.
        assertEquals(0, BigDecimal("1").compareTo(BigDecimal(success.findViewById<TextView>(R.id.fromCurrency).text.toString())))
        assertEquals("EUR", success.findViewById<TextView>(R.id.toCurr).text.toString())
    }
}
