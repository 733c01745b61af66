package io.cex.cex

import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers: wait on the app's own threads, and open the screen that an activity started, as the system would. */
object Screens {

    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Waits until [from] starts an activity, then creates, starts and resumes it. */
    fun <T : Activity> next(from: Activity, expected: Class<T>, seconds: Int = 20): T {
        var intent: android.content.Intent? = null
        waitFor("${expected.simpleName} to start", seconds) {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        check(intent!!.component!!.className == expected.name) { "started ${intent!!.component!!.className}, not ${expected.name}" }
        return Robolectric.buildActivity(expected, intent).setup().get()
    }
}
