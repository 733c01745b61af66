/*
 * Tests the phone step of the identity stage against the stub verification server. The server's
 * dossier stores sent codes keyed by phone and records validated phones. Before each test, setUp
 * signs in and makes the first stage a draft identity stage on the phone step. phoneEntered picks
 * +44 and types 7700900123, and sentTo finds the key the code was stored under. The tests read the
 * real code from dossier.codes to type it right, type it wrong, or replace it with an expired one,
 * and then inspect the dossier's codes, validated phones, stage status and user data.
 */
package io.cex.cex.verification

import android.widget.EditText
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.StageSteps.blur
import io.cex.cex.verification.StageSteps.dossier
import io.cex.cex.verification.StageSteps.error
import io.cex.cex.verification.StageSteps.pick
import io.cex.cex.verification.StageSteps.returnResult
import io.cex.cex.verification.StageSteps.startStage
import io.cex.cex.verification.StageSteps.step
import io.cex.cex.verification.StageSteps.tap
import io.cex.cex.verification.StageSteps.type
import com.zentano.sdk.R
import com.zentano.sdk.ui.base.phoneCode.PhoneCodeListActivity
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.phone.PhoneNumberFragment
import com.zentano.sdk.ui.stages.phone.PhoneOtpFragment
import io.cex.stub.server.VerificationServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The phone step: the code sent and checked (wrong, right, expired), the resend countdown, a phone already validated; and the checks of its fields. */
@RunWith(RobolectricTestRunner::class)
class PhoneStepTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server
    /**
     * Assigned in setUp before each test, so the tests read it directly.
     */
    private lateinit var dossier: VerificationServer.Dossier

    @Before
    fun setUp() {
        val user = LoggedIn.signIn(server)
        dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "phone")
    }

    @Test
    fun theCodeSentIsCheckedAndTheResendWaits() {
        val screen = dossier()
        val stage = startStage(screen)
        val phone = phoneEntered(stage)
        StageSteps.next(phone)

        val otp = step(stage, PhoneOtpFragment::class.java)
        val sent = dossier.codes[sentTo()]!!.code
        // Always types a code different from the one sent: if the sent code is 0000000 it types
        // 1111111, otherwise it types 0000000.
        type(otp, R.id.idntPhoneCodeInput, if (sent == "0000000") "1111111" else "0000000")
        waitFor("the wrong code refused") { error(otp, R.id.idntPhoneCodeInput) != null }

        // Back to the number screen; pressing next there again asks for the code a second time.
        stage.onBackPressed()
        val again = step(stage, PhoneNumberFragment::class.java)
        StageSteps.next(again)
        val next = again.requireView().findViewById<android.widget.Button>(R.id.idtnBtnNext)
        // The resend is expected to wait: the button is disabled and its label shows the countdown
        // in parentheses.
        waitFor("the resend countdown") { !next.isEnabled && next.text.contains("(") }
        // The stored code is unchanged after the second request, and the wrong code validated no
        // phone.
        assertEquals(sent, dossier.codes[sentTo()]!!.code)
        assertTrue(dossier.validatedPhones.isEmpty())
    }

    @Test
    fun theRightCodeValidatesThePhoneAndSendsTheStage() {
        val screen = dossier()
        val stage = startStage(screen)
        StageSteps.next(phoneEntered(stage))
        val otp = step(stage, PhoneOtpFragment::class.java)
        // Typing the full right code is enough here; no separate confirm is pressed before the
        // result is returned.
        type(otp, R.id.idntPhoneCodeInput, dossier.codes[sentTo()]!!.code)

        // Hands the stage's result back to the dossier screen, which is expected to send the stage
        // and set it to "pending".
        returnResult(stage, screen)
        waitFor("the stage sent") { dossier.stage("identity").status == "pending" }
        assertEquals(1, dossier.validatedPhones.size)
        assertTrue(dossier.userData("phone").toString().contains("7700900123"))
    }

    @Test
    fun anExpiredCodeIsRefused() {
        val screen = dossier()
        val stage = startStage(screen)
        StageSteps.next(phoneEntered(stage))
        val otp = step(stage, PhoneOtpFragment::class.java)
        val sent = dossier.codes[sentTo()]!!
        // Keeps the same digits but sets an expiry one millisecond in the past, so typing them
        // must now fail.
        dossier.codes[sentTo()] = VerificationServer.Code(sent.code, System.currentTimeMillis() - 1, 0)
        type(otp, R.id.idntPhoneCodeInput, sent.code)
        // The error must be the specific expired message, not just any error.
        waitFor("the code expired") { error(otp, R.id.idntPhoneCodeInput) == otp.getString(R.string.zn__error_phone_code_expired) }
        assertTrue(dossier.validatedPhones.isEmpty())
    }

    @Test
    fun aPhoneAlreadyValidatedSkipsTheCode() {
        // Key format "44 7700900123" is the country code, a space, then the number, the same form
        // sentTo matches.
        dossier.validatedPhones.add("44 7700900123")
        val screen = dossier()
        val stage = startStage(screen)
        StageSteps.next(phoneEntered(stage))
        returnResult(stage, screen)
        waitFor("the stage sent") { dossier.stage("identity").status == "pending" }
        // No code was generated at all for a phone already validated.
        assertTrue(dossier.codes.isEmpty())
    }

    @Test
    fun anEmptyOrShortPhoneAndACodeOfTheWrongLengthAreRefused() {
        val screen = dossier()
        val stage = startStage(screen)
        val phone = step(stage, PhoneNumberFragment::class.java)
        tap(phone, R.id.idntPhoneCodeInput)
        pick(stage, PhoneCodeListActivity::class.java, "United Kingdom (+44)")
        // With the country code chosen but no number, next shows an error on the number.
        StageSteps.next(phone)
        assertNotNull(error(phone, R.id.idntPhoneNumberInput))
        // Two digits are still refused, and no code has been requested yet.
        type(phone, R.id.idntPhoneNumberInput, "12")
        StageSteps.next(phone)
        assertNotNull(error(phone, R.id.idntPhoneNumberInput))
        assertTrue(dossier.codes.isEmpty())

        type(phone, R.id.idntPhoneNumberInput, "7700900123")
        StageSteps.next(phone)
        val otp = step(stage, PhoneOtpFragment::class.java)
        // A three-digit code is checked when the field loses focus; next is never pressed.
        type(otp, R.id.idntPhoneCodeInput, "123")
        blur(otp, R.id.idntPhoneCodeInput)
        assertNotNull(error(otp, R.id.idntPhoneCodeInput))
        assertTrue(dossier.validatedPhones.isEmpty())
    }

    /** The phone the server sent the code to. */
    private fun sentTo(): String = dossier.codes.keys.single { it.endsWith(" 7700900123") }

    /**
     * Fills in the country code and then the number, but does not press next; each caller decides
     * when to advance.
     */
    private fun phoneEntered(stage: StageActivity): PhoneNumberFragment {
        val phone = step(stage, PhoneNumberFragment::class.java)
        tap(phone, R.id.idntPhoneCodeInput)
        pick(stage, PhoneCodeListActivity::class.java, "United Kingdom (+44)")
        type(phone, R.id.idntPhoneNumberInput, "7700900123")
        return phone
    }
}
