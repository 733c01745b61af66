/*
 * Drives the price-alert form that replaces the alert list in the screen's alertLayout container.
 * It covers a new alert from the toolbar's plus button, editing through a row's menu, the limit of
 * ten alerts, and a save tapped before the last price is shown. The helpers open the form and then
 * poll until its price field has text, which the tests treat as the form being ready. Results are
 * read from the list texts built by Alerts.texts, from the user's profile as the server returns
 * it, or from the stored user config.
 */
package io.cex.cex.alerts

import android.widget.EditText
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.alerts.AlertActivity
import io.cex.cex.ui.alerts.AlertsFragment
import io.cex.cex.ui.alerts.PriceAlertFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The plus button opens the alert form on a pair with its last price; saving adds the alert, but not past 10; an edited alert keeps its pair and saves at 10. */
@RunWith(RobolectricTestRunner::class)
class PriceAlertTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    /**
     * Opens a new-alert form from the toolbar action button and returns it once its price is
     * filled in.
     */
    private fun form(screen: AlertActivity): PriceAlertFragment {
        screen.findViewById<android.view.View>(R.id.toolbarActionButton).performClick()
        return filledForm(screen)
    }

    /** Opens the edit form from the menu of the alert list's [row]; its view. */
    private fun edit(screen: AlertActivity, row: Int): android.view.View {
        Alerts.menu(screen, row, R.id.edit)
        return filledForm(screen).requireView()
    }

    /** The alert form, once it shows a price. */
    private fun filledForm(screen: AlertActivity): PriceAlertFragment {
        // The container is read again on every poll because the form takes the list's place in it.
        var form: PriceAlertFragment? = null
        waitFor("the alert form with a price") {
            // The cast with as? yields null while the list is still shown, so the wait keeps
            // polling instead of throwing.
            form = screen.supportFragmentManager.findFragmentById(R.id.alertLayout) as? PriceAlertFragment
            form?.view?.findViewById<EditText>(R.id.priceValue)?.text?.isNotEmpty() == true
        }
        // The wait's condition can only hold with a form found, so form is set once waitFor
        // returns.
        return form!!
    }

    @Test
    fun savesAPriceAlertForTheChosenPair() {
        LoggedIn.signIn(server)
        val screen = Alerts.open()
        val form = form(screen)
        // The pair and price are taken from the form as it opened, so the assertion does not
        // depend on which defaults the form picks.
        val pair = form.requireView().findViewById<TextView>(R.id.asPair).text.toString()
        val price = form.requireView().findViewById<EditText>(R.id.priceValue).text.toString()
        form.requireView().findViewById<android.view.View>(R.id.btnOk).performClick()
        waitFor("back on the list") { screen.supportFragmentManager.findFragmentById(R.id.alertLayout) is AlertsFragment }
        waitFor("the new alert listed") { Alerts.texts(screen).isNotEmpty() }
        // Expected row text is pair, price, quote currency and active status, e.g. "BTC/USD" with
        // price "100" gives "BTC/USD 100 USD" followed by the status text.
        assertEquals(listOf("$pair $price ${pair.substringAfter("/")} ${screen.getString(R.string.activate_status)}"), Alerts.texts(screen))
    }

    @Test
    fun editingAnAlertKeepsItsPair() {
        LoggedIn.signIn(server)
        // An ETH:EUR alert is used, which the list shows as ETH/EUR, so any change of pair made by
        // the edit would show in the row text.
        Alerts.add("1900", "ETH:EUR")
        val screen = Alerts.open()
        waitFor("the alert listed") { Alerts.texts(screen).isNotEmpty() }
        val view = edit(screen, 0)
        // the pair opens the pair menu, whose lists have titles
        view.findViewById<android.view.View>(R.id.set).performClick()
        // laidOut forces a layout of each pair list, so its first child (the title row) exists and
        // can be read as a TextView.
        val titles = listOf(R.id.rvLeftSymbols, R.id.rvRightSymbols).map {
            (io.cex.cex.finance.LoggedIn.laidOut(view.findViewById(it)).getChildAt(0) as TextView).text.toString()
        }
        assertEquals(listOf(screen.getString(R.string.pair_menu_currency), screen.getString(R.string.pair_menu_priced_in)), titles)
        val price = view.findViewById<EditText>(R.id.priceValue).text.toString()
        view.findViewById<android.view.View>(R.id.btnOk).performClick()
        waitFor("back on the list") { screen.supportFragmentManager.findFragmentById(R.id.alertLayout) is AlertsFragment }
        waitFor("the edited alert listed") { Alerts.texts(screen).isNotEmpty() }
        // The row still reads ETH/EUR after the save, which shows the edit kept the alert's pair.
        assertEquals(listOf("ETH/EUR $price EUR ${screen.getString(R.string.activate_status)}"), Alerts.texts(screen))
    }

    @Test
    fun editsAnAlertWhenTheUserHasTen() {
        LoggedIn.signIn(server)
        (1..10).forEach { Alerts.add("${30000 + it}") }
        val screen = Alerts.open()
        waitFor("the ten alerts listed") { Alerts.texts(screen).size == 10 }
        val view = edit(screen, 0)
        // 36000 matches none of the ten prices, so its presence on the server identifies the
        // edited alert.
        view.findViewById<EditText>(R.id.priceValue).setText("36000")
        view.findViewById<android.view.View>(R.id.btnOk).performClick()
        waitFor("back on the list") { screen.supportFragmentManager.findFragmentById(R.id.alertLayout) is AlertsFragment }
        var stored = emptyList<String>()
        waitFor("the edited alert on the server") {
            LoggedIn.profileCase().getUserProfileObservable().subscribe { stored = it.user.pcNotifications.pcLast.map { a -> a.price } }
            "36000" in stored
        }
        // The server still holds ten alerts, so the edit changed an existing alert rather than
        // adding an eleventh.
        assertEquals(10, stored.size)
    }

    /** A save tapped before the pair's last price has arrived saves nothing; once the price shows, the next tap saves the alert. */
    @Test
    fun aSaveTappedBeforeTheLastPriceArrivesLeavesSaveWorking() {
        LoggedIn.signIn(server)
        val screen = Alerts.open()
        // The list's view must exist before the toolbar button is tapped.
        waitFor("the alert list") { screen.supportFragmentManager.findFragmentById(R.id.alertLayout)?.view != null }
        // the form opens and a price is typed and saved before the app has any ticker
        screen.findViewById<android.view.View>(R.id.toolbarActionButton).performClick()
        // Commits the form's transaction at once so the form can be found before any price
        // arrives, unlike the filledForm helper, which waits for the price.
        screen.supportFragmentManager.executePendingTransactions()
        val view = (screen.supportFragmentManager.findFragmentById(R.id.alertLayout) as PriceAlertFragment).requireView()
        view.findViewById<EditText>(R.id.priceValue).setText("30000")
        // This first tap happens before the last price is shown, and the test expects it to save
        // nothing.
        view.findViewById<android.view.View>(R.id.btnOk).performClick()

        // A filled last-price field means the ticker has arrived.
        waitFor("the last price") { view.findViewById<TextView>(R.id.iomLastPrice).text.isNotEmpty() }
        Thread.sleep(2100) // the save button takes one tap in two seconds
        view.findViewById<android.view.View>(R.id.btnOk).performClick()
        waitFor("back on the list") { screen.supportFragmentManager.findFragmentById(R.id.alertLayout) is AlertsFragment }
        // Exactly one listed alert shows that the early tap saved nothing and the later tap saved
        // once.
        waitFor("the new alert listed") { Alerts.texts(screen).size == 1 }
    }

    @Test
    fun refusesAnEleventhAlert() {
        LoggedIn.signIn(server)
        (1..10).forEach { Alerts.add("${30000 + it}") }
        val screen = Alerts.open()
        val form = form(screen)
        // With ten alerts already stored, this tap on a fresh form must not save.
        form.requireView().findViewById<android.view.View>(R.id.btnOk).performClick()
        // The pause gives any save request time to finish, and idling the main looper runs the
        // callbacks it posted, so any switch back to the list would have happened by now.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        // The same form is still in the container, so the screen never went back to the list.
        assertEquals(form, screen.supportFragmentManager.findFragmentById(R.id.alertLayout))
        // The stored user config still holds ten alerts.
        assertEquals(10, App.sessionComponent.provideCredentialStorage().currentUserConfig.user.pcNotifications.size())
    }
}
