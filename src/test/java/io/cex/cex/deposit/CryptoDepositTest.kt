/*
 * Opens the ETH deposit from the currency list for a user holding 1 ETH and waits for the screen's
 * asynchronously loaded address and QR image. It then taps the copy icon and reads the system
 * clipboard. Finally, it builds a second DepositCurrencyActivity from the first one's intent and
 * checks that the address it loads matches.
 */
package io.cex.cex.deposit

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RadioGroup
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.io.deposit.DepositCurrencyActivity
import io.cex.ui.components.TextViewFE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric

/** A crypto currency picked for deposit shows the user's address for its chain with a QR code, copied on a tap; the address is kept. */
@RunWith(RobolectricTestRunner::class)
class CryptoDepositTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * The wallet address view's text, empty until the address has loaded, which the waits below
     * rely on.
     */
    private fun address(deposit: DepositCurrencyActivity): String = deposit.findViewById<TextViewFE>(R.id.tvWalletAddress).text

    @Test
    fun depositAddressWithQrAndCopy() {
        LoggedIn.user(server, "ETH" to "1")
        val list = DepositSteps.currencyList()
        waitFor("the currencies") { "ETH" in DepositSteps.rows(list) }
        DepositSteps.rows(list).getValue("ETH").performClick()
        val deposit = next(list, DepositCurrencyActivity::class.java)

        waitFor("the address") { address(deposit).isNotEmpty() }
        // The address is also the assertion message, so a failure shows its value; an Ethereum
        // address starts with 0x.
        assertTrue(address(deposit), address(deposit).startsWith("0x"))
        // One child in the radio group: ETH is offered on a single chain here.
        assertEquals(1, deposit.findViewById<RadioGroup>(R.id.blockchainsRadioGroup).childCount)
        // Polls until the QR view's drawable is a BitmapDrawable, which the test takes as the
        // generated code.
        waitFor("the QR code") { deposit.findViewById<ImageView>(R.id.ivQrImage).drawable is BitmapDrawable }

        deposit.findViewById<ImageView>(R.id.copyAddress).performClick()
        val clipboard = deposit.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address(deposit), clipboard.primaryClip!!.getItemAt(0).text.toString())

        // A fresh activity from the same intent must load the same address, not a new one.
        val again = Robolectric.buildActivity(DepositCurrencyActivity::class.java, deposit.intent).setup().get()
        waitFor("the address again") { address(again).isNotEmpty() }
        assertEquals(address(deposit), address(again))
    }
}
