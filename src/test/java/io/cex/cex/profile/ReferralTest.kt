/*
 * Tests the referral screen for a signed-in user who has not joined the affiliate programme.
 * Opening the screen from the profile menu shows the programme sheet; ticking its checkbox enables
 * OK, and tapping it marks the programme active on the server and closes the sheet. The screen
 * then shows the user's link and QR code. The link is resolved through Firebase Dynamic Links to a
 * target that contains the user id, is saved on the active profile and is copied by the copy
 * button.
 */
package io.cex.cex.profile

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog
import io.cex.cex.ui.ReferralActivity
import io.cex.stub.server.ProfileRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Referral link with the affiliate programme sheet. */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun joiningTheProgrammeShowsTheUsersLinkWithItsQrCode() {
        val user = LoggedIn.signIn(server)
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.referral_link).performClick()
        val referral = next(main, ReferralActivity::class.java)

        // Idling lets the sheet be added before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = referral.supportFragmentManager.fragments.filterIsInstance<AffiliateProgramBottomSheetDialog>().single()
        val ok = sheet.requireView().findViewById<TextView>(R.id.btnOk)
        // OK stays disabled until the checkbox is ticked.
        assertFalse(ok.isEnabled)
        sheet.requireView().findViewById<CheckBox>(R.id.checkBox).isChecked = true
        ok.performClick()
        // Both conditions are needed: the server flag and the sheet's dismissal happen separately.
        waitFor("the programme joined") { ProfileRecord.of(user).referralProgramActive && !sheet.isAdded }
        // Joining keeps the referral screen open.
        assertFalse(referral.isFinishing)

        val link = referral.findViewById<TextView>(R.id.linkEditText)
        // The QR image is set only after the link exists.
        waitFor("the QR code") { referral.findViewById<ImageView>(R.id.ivQrImage).drawable != null }
        assertTrue(link.text.startsWith("https://links.example/"))
        var target: Uri? = null
        // The short link is resolved back to its target; the listener fires asynchronously, hence
        // the wait.
        FirebaseDynamicLinks.getInstance().getDynamicLink(Intent(Intent.ACTION_VIEW, Uri.parse(link.text.toString())))
                .addOnSuccessListener { target = it.link }
        waitFor("the link resolved") { target != null }
        // The resolved target carries the user's id.
        assertEquals("https://referral.example/r/0/${user.userId}/0/", target.toString())
        // The link shown is also saved on the active profile.
        assertEquals(link.text.toString(), LoggedIn.profileCase().profileRepository.activeProfile!!.referralLink)

        referral.findViewById<TextView>(R.id.btnCopy).performClick()
        val clipboard = referral.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
