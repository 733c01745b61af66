/*
 * Robolectric tests of the signed-in user's profile menu, the language screen and the about page.
 * Each test signs in, opens the main screen and the profile tab, and reaches a menu row through
 * LoggedIn.row. Switch changes are checked on the active profile or, for order notifications, by
 * polling the user config from the server. The language test follows the restart into a new
 * MainActivity. The about test builds AboutActivity directly, without sign-in, and follows the
 * help-centre span into a WebView.
 */
package io.cex.cex.profile

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import android.widget.TextView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.ui.about.AboutActivity
import io.cex.cex.ui.about.WebActivity
import io.cex.cex.ui.language.LanguageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Profile menu, language, about and support pages, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun menuCopiesTheUserIdSwitchesSettingsAndOpensScreens() {
        val user = LoggedIn.signIn(server)
        val main = LoggedIn.main()
        val profile = LoggedIn.profileTab(main)

        val userId = profile.requireView().findViewById<TextView>(R.id.userID)
        assertEquals(user.userId, userId.text.toString())
        // Tapping the user id puts it on the clipboard as the first clip item.
        userId.performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.userId, clipboard.primaryClip!!.getItemAt(0).text.toString())

        val hide = LoggedIn.row(profile, R.string.hide_balance).findViewById<SwitchCompat>(R.id.switchView)
        // The main looper is drained so pending work on the row runs before the switch is flipped.
        shadowOf(Looper.getMainLooper()).idle()
        hide.isChecked = true
        // Balance masking is read straight from the active profile, with no wait.
        assertTrue(LoggedIn.profileCase().activeProfile!!.maskBalance)

        val orders = LoggedIn.row(profile, R.string.order_notification).findViewById<SwitchCompat>(R.id.switchView)
        shadowOf(Looper.getMainLooper()).idle()
        orders.isChecked = true
        var enabled = false
        waitFor("order notifications on") {
            // Each poll subscribes afresh; enabled turns true once the loaded config reports order
            // notifications on.
            LoggedIn.profileCase().loadActiveUserConfig().subscribe { enabled = it.user.isOrderNotificationEnabled }
            enabled
        }

        LoggedIn.row(profile, R.string.about).performClick()
        val about = next(main, AboutActivity::class.java)
        assertEquals("Version 5.37.0", about.findViewById<TextView>(R.id.tvAppVersion).text.toString())
    }

    @Test
    fun languageRestartsTheMainScreenInSpanish() {
        LoggedIn.signIn(server)
        val main = LoggedIn.main()
        val profile = LoggedIn.profileTab(main)
        LoggedIn.row(profile, R.string.language).performClick()
        val language = next(main, LanguageActivity::class.java)
        val list = language.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)
        // Zero specs are UNSPECIFIED in both directions, so the list measures to its content
        // before the fixed layout.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.toString() == "Español" }.performClick()
        val restarted = next(language, MainActivity::class.java)
        // The choice is saved as "es" under the LANGUAGE key of the shared preferences.
        assertEquals("es", SharedPrefs.getKey(main, "LANGUAGE"))
        // The restarted activity resolves strings in Spanish.
        assertEquals("Idioma", restarted.getString(R.string.language))
    }

    @Test
    fun aboutShowsTheVersionAndSupportOpensTheHelpCentre() {
        val about = org.robolectric.Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.tvAppVersion).text.startsWith("Version "))
        // The about text must contain the current calendar year.
        assertTrue(about.findViewById<TextView>(R.id.tvAbout).text.contains(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()))
        val link = about.findViewById<TextView>(R.id.tv_support_help_center)
        val spans = (link.text as android.text.Spanned).getSpans(0, link.text.length, android.text.style.ClickableSpan::class.java)
        spans[0].onClick(link)
        val web = next(about, WebActivity::class.java)
        // Idling lets the web screen load its URL before the WebView is read.
        ShadowLooper.idleMainLooper()
        // The WebView is expected as the first child of the content view.
        assertEquals("https://support.exchange.example/hc/en-us", shadowOf(web.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.webkit.WebView).lastLoadedUrl)
    }
}
