/*
 * Covers QR login. The login form or the help screen opens the QR screen, and a scanned text is
 * handed straight to the reader view's listener. The outcome is either a logged-in session that
 * leads to passcode set-up, or the WrongQRActivity screen. setUp gives Robolectric a permitted
 * camera so the QR screen can open. Results of screens started for a result are passed back with
 * returnResult, innermost screen first, using each starting intent peeked before next takes the
 * screen.
 */
package io.cex.cex.account

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import android.widget.TextView
import com.dlazaro66.qrcodereaderview.QRCodeReaderView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.logIn
import io.cex.cex.account.AccountSteps.loginForm
import io.cex.cex.account.AccountSteps.returnResult
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.ui.profile.login.HowToLoginActivity
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.profile.login.qr.QrAuthActivity
import io.cex.cex.ui.profile.login.qr.WrongQRActivity
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity
import io.cex.cex.ui.utils.valueString
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** The login help screen, QR login with the reasons of a refused QR and a QR that doesn't parse. */
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Before
    fun setUp() {
        // Grants camera permission, reports the camera feature and registers one back-facing
        // camera with id 0, so the camera lookup on the QR screen finds a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    /** The camera reads [text]: hands it to the reader view's listener, as its decoder does. */
    private fun scan(screen: QrAuthActivity, text: String) {
        val reader = screen.findViewById<QRCodeReaderView>(R.id.qrdecoderview)
        // The listener sits in the private field mOnQRCodeReadListener of the library view, so it
        // is read by reflection. The result points are passed as an empty array.
        val listener = QRCodeReaderView::class.java.getDeclaredField("mOnQRCodeReadListener").apply { isAccessible = true }
        (listener.get(reader) as QRCodeReaderView.OnQRCodeReadListener).onQRCodeRead(text, arrayOf())
    }

    /**
     * Opens the QR screen from the login form, scans [text] on it and returns the screen for the
     * checks.
     */
    private fun scanFromLoginForm(main: MainActivity, text: String): QrAuthActivity {
        main.findViewById<View>(R.id.tvLoginWithQr).performClick()
        val qr = next(main, QrAuthActivity::class.java)
        scan(qr, text)
        return qr
    }

    @Test
    fun qrLoginThenPasscodeSetUp() {
        AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        val main = loginForm()
        main.findViewById<View>(R.id.tvLoginWithQr).performClick()
        // Peeked before next takes the screen, for returnResult below.
        val toQr = shadowOf(main).peekNextStartedActivity()
        val qr = next(main, QrAuthActivity::class.java)
        // The stub server produces the QR for this account.
        scan(qr, AccountApi.qrCode(server, "ann@example.com"))
        returnResult(main, toQr, qr)
        val passcode = next(main, PassCodeActivity::class.java)
        typePasscode(passcode, "1470")
        typePasscode(passcode, "1470")
        next(passcode, MainActivity::class.java)
        assertEquals(1, AccountApi.mobileKeys(server, "ann@example.com"))
    }

    @Test
    fun unconfirmedEmailLeadsToTheHelpScreen() {
        AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        // With the e-mail unconfirmed, the password login leads to the help screen instead of
        // logging in.
        AccountApi.unconfirmEmail(server, "ann@example.com")
        val main = loginForm()
        logIn(main, "ann@example.com", "secret123")
        waitFor("the help screen") { shadowOf(main).peekNextStartedActivity() != null }
        val toHelp = shadowOf(main).peekNextStartedActivity()
        val help = next(main, HowToLoginActivity::class.java)
        help.findViewById<View>(R.id.scanCodeButton).performClick()
        val toQr = shadowOf(help).peekNextStartedActivity()
        val qr = next(help, QrAuthActivity::class.java)
        scan(qr, AccountApi.qrCode(server, "ann@example.com"))
        // Results go back innermost first: the QR result to the help screen, then the help
        // screen's result to the login form.
        returnResult(help, toQr, qr)
        returnResult(main, toHelp, help)
        val passcode = next(main, PassCodeActivity::class.java)
        typePasscode(passcode, "1470")
        typePasscode(passcode, "1470")
        // The unconfirmed e-mail ends the flow on the e-mail verification screen, not the main
        // screen.
        next(passcode, VerifyEmailActivity::class.java)
    }

    @Test
    fun qrOfAKeyTheServerDoesNotKnowShowsWhy() {
        // A well-formed QR whose key the server does not know gets the activated or expired
        // message.
        val qr = scanFromLoginForm(loginForm(), "{\"user_id\":\"up1\",\"key\":\"unknown\",\"secret\":\"unknown\"}")
        val wrong = next(qr, WrongQRActivity::class.java)
        assertEquals(valueString(R.string.oops_qrcode_activated_expired), wrong.findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun qrThatDoesNotParseIsRefused() {
        // Text that is not a profile still opens WrongQRActivity, and the QR screen finishes.
        val qr = scanFromLoginForm(loginForm(), "not a profile")
        next(qr, WrongQRActivity::class.java)
        assertEquals(true, qr.isFinishing)
    }
}
