package io.cex.cex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Test helpers: wait on the app's own threads, and open the screen that an activity started, as the system would. */
object Screens {

    private val opened = mutableListOf<ActivityController<*>>()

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
        // a new task that clears the old one ends the activities this test opened before it, as the system does
        opened.removeAll { it.get().application !== RuntimeEnvironment.getApplication() }
        val clearTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        if (intent!!.flags and clearTask == clearTask) opened.onEach { if (!it.get().isDestroyed) it.close() }.clear()
        return Robolectric.buildActivity(expected, intent).setup().also { opened += it }.get()
    }

    /** Comes back to [screen] (opened with [next]) once the screen over it has finished, as the system does. */
    fun back(screen: Activity) {
        opened.first { it.get() === screen }.pause().resume()
    }
}
