package io.cex.cex.verification

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zentano.sdk.ui.base.country.CountryListActivity
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.info.StageInfoActivity
import com.zentano.sdk.ui.verification.VerificationActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.profile.LoggedIn
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.VerificationServer
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Test helper for the form steps: a signed-in user whose first stage holds the given blocks, opened from the dossier screen through the stage intro. */
object FormSteps {

    lateinit var dossier: VerificationServer.Dossier

    /** Signs in, gives the identity stage these blocks (and the [saved] answers, block to JSON, sent earlier), and opens its step flow from the profile menu's verification row. */
    fun open(server: ExchangeServer, vararg blocks: String, saved: Map<String, String> = emptyMap()): StageActivity {
        val user = LoggedIn.signIn(server)
        dossier = server.verification.dossier(user.userId)
        dossier.stage("identity").blocks.apply { clear(); addAll(blocks) }
        saved.forEach { (block, json) -> dossier.userData[block] = JsonParser.parseString(json) }
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.verification).performClick()
        val verification = next(main, VerificationActivity::class.java)
        waitFor("the dossier's stages") { buttons(verification).size == 3 }
        click(buttons(verification)[0])
        val intro = next(verification, StageInfoActivity::class.java)
        val menu = shadowOf(intro).optionsMenu
        click(menu.findItem(com.zentano.sdk.R.id.menu_start).actionView!!.findViewById(com.zentano.sdk.R.id.idntBtnStart))
        waitFor("the intro's result") { intro.isFinishing }
        shadowOf(verification).receiveResult(intro.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)
        return next(verification, StageActivity::class.java)
    }

    /** The step shown now, once its views are up. */
    fun <T : Fragment> step(stage: StageActivity, type: Class<T>): T {
        var shown: Fragment? = null
        waitFor("the step ${type.simpleName}") {
            shown = stage.supportFragmentManager.fragments.lastOrNull { it.isVisible }
            type.isInstance(shown) && shown!!.view != null
        }
        return type.cast(shown)
    }

    /** The shown step's next button. */
    fun next(step: Fragment) = click(step.requireView().findViewById(com.zentano.sdk.R.id.idtnBtnNext))

    /** Waits until the stage was sent: the server holds it as pending. */
    fun awaitSubmitted(stage: StageActivity) {
        waitFor("the stage sent") { dossier.stage("identity").status == "pending" }
        waitFor("the step flow closed") { stage.isFinishing }
    }

    /** Taps the positive button of the dialog shown last. */
    fun confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        click(dialog.findViewById(com.zentano.sdk.R.id.idntDialogButtonPositive))
    }

    /** Opens the spinner's list and picks its entry at [index]. */
    fun pick(spinner: View, index: Int) {
        click(spinner)
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        fun find(view: View): android.widget.ListView? = view as? android.widget.ListView
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val list = find(popup.contentView)!!
        list.performItemClick(null, index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [field], which opens the country list, picks [name] there and hands the result back to the step flow. */
    fun pickCountry(stage: StageActivity, field: View, name: String) {
        click(field)
        val picker = next(stage, CountryListActivity::class.java)
        val list = picker.findViewById<RecyclerView>(com.zentano.sdk.R.id.idtnRecyclerView)
        waitFor("the country list") { (list.adapter?.itemCount ?: 0) > 0 }
        val row = (0 until list.adapter!!.itemCount).asSequence().map { position ->
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)!!.itemView
        }.first { it.findViewById<TextView>(com.zentano.sdk.R.id.idntCountryItem).text.toString() == name }
        click(row)
        waitFor("the country chosen") { picker.isFinishing }
        shadowOf(stage).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap, later than the SDK's buttons take a second tap. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun buttons(root: android.app.Activity): List<Button> {
        val rows = ArrayList<Button>()
        fun walk(view: View) {
            if (view is Button && view.visibility == View.VISIBLE) rows.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root.findViewById(android.R.id.content))
        return rows
    }
}
