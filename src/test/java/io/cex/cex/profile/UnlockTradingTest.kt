/*
 * Tests the unlock-trading flow for a user with no location who has not submitted basic details.
 * nameScreen clears both on the server, reloads the profile and opens the main screen, which
 * starts the location screen. There it picks a country through the picker's listener, ticks the
 * terms and goes on to the name screen, checking that the country reached the server. The tests
 * then fill the name screen and check what is sent.
 */
package io.cex.cex.profile

import android.os.Looper
import android.widget.CheckBox
import android.view.View
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity
import io.cex.cex.ui.verification.unlock.UnlockTradingOldUnverifiedUsersActivity
import io.cex.stub.server.AccountApi
import io.cex.ui.components.CCountryPicker
import io.cex.ui.components.CInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Unlock trading: a user without location and name gives the country, then the name. */
@RunWith(RobolectricTestRunner::class)
class UnlockTradingTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    private fun nameScreen(): UnlockTradingNotRestrictedActivity {
        val user = LoggedIn.signIn(server)
        // An empty location map and an unsubmitted intro together lead the main screen to the
        // location step.
        AccountApi.setInfo(server, user.email, "userLocation", mapOf<String, String>())
        AccountApi.setInfo(server, user.email, "isIntroBasicSubmitted", false)
        ProfileSteps.reloadProfile()
        val main = LoggedIn.main()
        val location = next(main, UnlockTradingOldUnverifiedUsersActivity::class.java)

        location.findViewById<CInput>(R.id.countryView).editText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = location.supportFragmentManager.findFragmentByTag("COUNTRY_PICKER") as CCountryPicker
        // The listener is called directly, as the picker's own list is not used.
        picker.listener.onSelectCountry("United Kingdom", "GB", "44", 0)
        location.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        location.findViewById<View>(R.id.nextButton).performClick()
        val names = next(location, UnlockTradingNotRestrictedActivity::class.java)
        // The location screen closes as the name screen opens.
        assertTrue(location.isFinishing)
        assertEquals("GB", AccountApi.info(server, user.email, "userLocation").asJsonObject.get("country").asString)
        return names
    }

    @Test
    fun locationThenNameUnlocksTrading() {
        val names = nameScreen()
        // The padded first name is expected back trimmed, as "Ada" at 738.
        names.findViewById<CInput>(R.id.firstNameInput).editText.setText(" Ada ")
        names.findViewById<CInput>(R.id.lastNameInput).editText.setText("Lovelace")
        names.findViewById<View>(R.id.startTrading).performClick()
        waitFor("the name saved") { names.isFinishing }
        assertEquals("Ada", AccountApi.info(server, "user@exchange.example", "firstName").asString)
        // The locally stored user config must be updated as well, not only the server.
        val user = LoggedIn.profileCase().credentialStorage.currentUserConfig.user
        assertFalse(user.isPersonalDataRequired)
        assertFalse(user.isUnknownLocation)
    }

    @Test
    fun anEmptyLastNameIsNotSent() {
        val names = nameScreen()
        names.findViewById<CInput>(R.id.firstNameInput).editText.setText("Ada")
        names.findViewById<View>(R.id.startTrading).performClick()
        // Idling runs any pending work; the screen must still be open after it.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(names.isFinishing)
        // With the last name empty, the first name is not sent either.
        assertNull(AccountApi.info(server, "user@exchange.example", "firstName"))
    }
}
