/*
 * Runs the onboarding flow. A ViewPager pages through the slide fragments and keeps the indicator
 * in step. The activity subscribes to SlideSubject so that it can advance pages or leave
 * onboarding. The subscription is disposed in onDestroy, and the onboarding component is released
 * only when the activity is finishing.
 */
package io.cex.cex.ui.intro

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.analytic.AppAnalytic
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.utils.NavigationUtils
import io.cex.ui.components.CrippledOnboardingIndicator
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class OnboardingActivity : AppCompatActivity() {

    @Inject
    lateinit var analytic: AppAnalytic

    @Inject
    lateinit var slideSubject: SlideSubject

    lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Injection follows setContentView and must come before the subscription below uses
        // slideSubject.
        App.onboardingComponent.inject(this)

        val pager = findViewById<ViewPager>(R.id.aoPager)
        pager.adapter = OnboardingAdapter(supportFragmentManager)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the indicator in step whether the page changes by swiping or by a NEXT event.
            override fun onPageSelected(position: Int) {
                findViewById<CrippledOnboardingIndicator>(R.id.aoIndicator).currentPosition = position
            }
        })

        disposable = slideSubject.subject.subscribe {
            when(it){
                SlideEvent.GO_TO_MAIN ->
                    finishOnboarding()
                // NEXT moves one page forward. ViewPager clamps the index, so on the last of six
                // pages it stays on index 5. Moving from page 0 logs "1".
                SlideEvent.NEXT -> {
                    val current = findViewById<ViewPager>(R.id.aoPager).currentItem
                    findViewById<ViewPager>(R.id.aoPager).currentItem = current+1
                    analytic.logOnboarding(findViewById<ViewPager>(R.id.aoPager).currentItem.toString())
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing stops events from reaching a destroyed activity.
        disposable.dispose()
        super.onDestroy()
    }

    private fun finishOnboarding(){
        // Turns the intro off before MainActivity is started.
        Preferences.disableIntro()
        NavigationUtils.startTopActivity(this, Intent(this, MainActivity::class.java))
    }

    override fun onStop() {
        super.onStop()
        // The onboarding component is released only when finishing, so a recreated activity keeps
        // the same SlideSubject.
        if(isFinishing){
            App.releaseOnboardingComponent()
        }
    }

}
