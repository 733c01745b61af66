/*
 * Opens the withdrawal code screen directly for a signed-in user without two-factor authentication
 * and walks its first step, which asks for a phone number. Once the phone is accepted, the same
 * container swaps to the code creation fragment. The stub server and the stored user config are
 * then checked for the SMS code that was issued.
 */
package io.cex.cex.account

import android.view.View
import android.widget.EditText
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.network.responses.CodeType
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.io.withdrawal.wpc.CreateWpcFragment
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity
import io.cex.cex.ui.profile.registration.Create2FAFragment
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A user without 2FA gives the phone for the withdrawal code before creating it. */
@RunWith(RobolectricTestRunner::class)
class Create2FATest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun phoneForTheWithdrawalCode() {
        LoggedIn.signIn(server)
        LoggedIn.main()
        // what the withdrawal screen opens once the server accepts the request
        val wpc = Robolectric.buildActivity(ProvideWpcActivity::class.java).setup().get()
        // Fragment commits run asynchronously, so pending ones are run before the container is
        // read.
        wpc.supportFragmentManager.executePendingTransactions()
        assertEquals(Create2FAFragment::class.java, wpc.supportFragmentManager.findFragmentById(R.id.flFragmentContainer)!!.javaClass)
        wpc.findViewById<EditText>(R.id.number).setText("2025550123")
        wpc.findViewById<View>(R.id.verify).performClick()
        waitFor("the withdrawal code step") {
            // This runs again on every poll, because the swap to the next fragment is committed
            // only after the server answers.
            wpc.supportFragmentManager.executePendingTransactions()
            wpc.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is CreateWpcFragment
        }
        assertNotNull(AccountApi.lastCode(server, "user@exchange.example"))
        // Giving the phone switches the stored 2FA code type to SMS.
        assertEquals(CodeType.sms, App.app.sessionComponent.provideCredentialStorage().currentUserConfig.codeType)
    }
}
