package io.cex.cex.verification

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.profile.LoggedIn
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.info.StageInfoActivity
import com.zentano.sdk.ui.verification.VerificationActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Steps of the verification stage tests: the dossier screen from the profile menu, a stage's intro and its step screens. */
object StageSteps {

    /** The dossier screen, opened from the profile menu's verification row, once it shows the stages. */
    fun dossier(): VerificationActivity {
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.verification).performClick()
        val dossier = next(main, VerificationActivity::class.java)
        waitFor("the dossier's stages") { buttons(dossier).isNotEmpty() }
        return dossier
    }

    /** Opens the intro of the dossier's stage at [index], taps its start button and returns the step screen it opens. */
    fun startStage(dossier: VerificationActivity, index: Int = 0): StageActivity {
        click(buttons(dossier)[index])
        val intro = next(dossier, StageInfoActivity::class.java)
        waitFor("the start button") { intro.findViewById<View>(com.zentano.sdk.R.id.idntBtnStart) != null }
        click(intro.findViewById(com.zentano.sdk.R.id.idntBtnStart))
        returnResult(intro, dossier)
        return next(dossier, StageActivity::class.java)
    }

    /** The step fragment the stage screen shows, once it is of the class [T]. */
    fun <T : Fragment> step(stage: FragmentActivity, type: Class<T>): T {
        waitFor("the ${type.simpleName} step") { type.isInstance(stage.supportFragmentManager.findFragmentById(android.R.id.content)) }
        shadowOf(Looper.getMainLooper()).idle()
        return type.cast(stage.supportFragmentManager.findFragmentById(android.R.id.content))!!
    }

    /** Taps the step's next button. */
    fun next(step: Fragment) = click(step.requireView().findViewById(com.zentano.sdk.R.id.idtnBtnNext))

    /** Waits until [screen] finishes and hands its result to [to], as the system would. */
    fun returnResult(screen: Activity, to: Activity) {
        waitFor("${screen.javaClass.simpleName} to close") { screen.isFinishing }
        shadowOf(to).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the picker [from] started, taps the row named [label] and returns the picker (still open when it refused the row). */
    fun <T : Activity> pick(from: Activity, picker: Class<T>, label: String): T {
        val list = next(from, picker)
        waitFor("the row $label") { rowNamed(list, label) != null }
        click(rowNamed(list, label)!!)
        shadowOf(Looper.getMainLooper()).idle()
        if (list.isFinishing) returnResult(list, from)
        return list
    }

    /** Types [text] into the field [id] of the step. */
    fun type(step: Fragment, id: Int, text: String) {
        step.requireView().findViewById<android.widget.EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the field [id] of the step (the pickers' fields open their picker). */
    fun tap(step: Fragment, id: Int) = click(step.requireView().findViewById(id))

    /** Leaves the field [id] of the step, as moving to another field does (the step checks it then). */
    fun blur(step: Fragment, id: Int) {
        val field = step.requireView().findViewById<View>(id)
        field.onFocusChangeListener.onFocusChange(field, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The error the field [id] of the step shows, or null. */
    fun error(step: Fragment, id: Int): CharSequence? =
        step.requireView().findViewById<com.zentano.sdk.ui.custom.SmartEditText>(id).smartTextInputLayout!!.error

    /** Taps the icon at the right end of the text field [id] (the zip search, the code resend). */
    fun tapIcon(step: Fragment, id: Int) {
        val field = step.requireView().findViewById<View>(id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, field.right.toFloat() - 1, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap, later than the SDK's buttons take a second tap (they drop taps within 800 ms of the last). */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun rowNamed(list: Activity, label: String): View? {
        val recycler = list.findViewById<ViewGroup>(com.zentano.sdk.R.id.idtnRecyclerView) ?: return null
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 20000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(com.zentano.sdk.R.id.idntCountryItem)?.text?.toString() == label }
    }

    /** The shown buttons of the dossier screen: one per stage. */
    fun buttons(activity: Activity): List<Button> {
        val rows = ArrayList<Button>()
        fun walk(view: View) {
            if (view is Button && view.visibility == View.VISIBLE) rows.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.findViewById(android.R.id.content))
        return rows
    }
}
