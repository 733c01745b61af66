/*
 * The splash runs through the real App with no server rule, so its start request cannot reach
 * anything and the network error appears. The test waits for that error, presses retry, and checks
 * that the error hides at once and comes back after the next attempt fails. The local `waitFor`
 * idles the main looper every 20 ms and gives up after 20 seconds.
 */
package io.cex.cex

import android.os.Looper
import android.view.View
import io.cex.cex.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Start: the launcher through the real App, with no server to reach. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * The loop idles the main looper between checks, so results posted from the app's threads are
     * handled; it fails with the given description after 20 seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun withoutServerTheNetworkErrorShowsAndRetryAsksAgain() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // This checks that the real application class is in use, not a test replacement.
        assertTrue(activity.application is App)
        val error = activity.findViewById<View>(R.id.rlNetworkErrorContainer)!!
        waitFor("the network error") { error.visibility == View.VISIBLE }
        val retry = activity.findViewById<View>(R.id.btnRetry)!!
        assertEquals(View.VISIBLE, retry.visibility)

        retry.performClick()
        // Retry hides the error synchronously, so this is asserted without waiting; only its
        // return after the second failed attempt is polled.
        assertEquals(View.GONE, error.visibility)
        waitFor("the network error after retry") { error.visibility == View.VISIBLE }
    }
}
