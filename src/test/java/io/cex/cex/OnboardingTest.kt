/*
 * Each test starts a fresh splash on first run and follows it to the intro, then drives the intro
 * by clicking buttons inside the slide at the pager's current position. `press` finds that slide
 * through the pager's adapter, so it always acts on whatever page the pager currently shows. One
 * test walks the six slides with next and finishes with done. The other skips, then starts a
 * second splash to show that the intro stays skipped and the main screen opens directly.
 */
package io.cex.cex

import android.widget.Button
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.ui.intro.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The intro's six slides, reached from the first start; next, skip and done lead to the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * A new exchange server is started before each test and closed after it, so settings from one
     * test never reach the next.
     */
    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * `setup()` creates, starts and resumes the splash; `next` then waits for it to start the
     * intro and opens that screen.
     */
    private fun intro() = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), OnboardingActivity::class.java)

    private fun press(intro: OnboardingActivity, button: Int) {
        val pager = intro.findViewById<ViewPager>(R.id.aoPager)!!
        // The slide is taken at the pager's current index, so after each next press the following
        // click goes to the newly shown page.
        val slide = (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem)
        slide.requireView().findViewById<Button>(button)!!.performClick()
        waitFor("the slide's event") { true }
    }

    @Test
    fun nextThroughSixSlidesThenDone() {
        val intro = intro()
        val pager = intro.findViewById<ViewPager>(R.id.aoPager)!!
        // With six slides at indexes 0 to 5, five next presses move from 0 to 5, the last slide,
        // which holds the done button.
        assertEquals(6, pager.adapter!!.count)
        repeat(5) { press(intro, R.id.lsbNext) }
        assertEquals(5, pager.currentItem)
        press(intro, R.id.fsfDone)
        next(intro, MainActivity::class.java)
    }

    @Test
    fun skipOpensTheMainScreenAndTheIntroIsNotShownAgain() {
        val intro = intro()
        press(intro, R.id.lsbSkip)
        next(intro, MainActivity::class.java)
        // A second, separate splash skips the intro and opens the main screen, so the skip in the
        // first test must have been stored.
        next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
    }
}
