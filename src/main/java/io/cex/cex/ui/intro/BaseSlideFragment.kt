/*
 * Shows one onboarding slide, with the layout chosen by the "layoutID" argument. Skip, Next and
 * Done buttons publish events to the shared SlideSubject, and OnboardingActivity acts on them.
 */
package io.cex.cex.ui.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App

import javax.inject.Inject

class BaseSlideFragment : Fragment() {

    @Inject
    lateinit var slideSubject: SlideSubject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Arguments must be set, as getSliderFragment does, or this throws.
        return inflater.inflate(arguments!!.getInt("layoutID"), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must run before the click handlers below use slideSubject.
        App.onboardingComponent.inject(this)

        // The safe call is needed because each slide layout may not contain every button. Skip and
        // Done send the same event.
        view.findViewById<Button>(R.id.lsbSkip)?.onClick {
            slideSubject.publish(SlideEvent.GO_TO_MAIN)
        }

        view.findViewById<Button>(R.id.lsbNext)?.onClick {
            slideSubject.publish(SlideEvent.NEXT)
        }

        view.findViewById<Button>(R.id.fsfDone)?.onClick {
            slideSubject.publish(SlideEvent.GO_TO_MAIN)
        }
    }

}
