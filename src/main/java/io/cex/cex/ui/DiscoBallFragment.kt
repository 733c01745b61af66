/*
 * Shows a screen with an animated ball, a support sentence whose tail opens support, and a button
 * that opens a status page in the browser. It also polls the mobile configuration every 30
 * seconds. As soon as one update succeeds, it restarts the app from SplashActivity in a cleared
 * task.
 */
package io.cex.cex.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.SplashActivity
import io.cex.cex.app.App
import io.cex.cex.logs.Logr
import io.cex.cex.ui.utils.valueString
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class DiscoBallFragment : BaseFragment(R.layout.fragment_disco_ball) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<ImageView>(R.id.ball).drawable as AnimationDrawable).start()

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                support.launchSupport(requireActivity())
            }
        }

        // Initialize a new SpannableString
        val spannableString = SpannableString(R.string.disco_support.valueString())
        // The clickable range runs from index 26 up to the last character, which is excluded. For
        // a 40-character string, that is indices 26 to 38. If the string is shorter than 27
        // characters, setSpan throws.
        spannableString.setSpan(
            clickableSpan,
            26,
            spannableString.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.supportTextView).text = spannableString
        requireView().findViewById<TextView>(R.id.supportTextView).movementMethod =
            LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tap on the link from painting a coloured background.
        requireView().findViewById<TextView>(R.id.supportTextView)
            .setHighlightColor(Color.TRANSPARENT)
        requireView().findViewById<Button>(R.id.status).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://status-page.example/")
                )
            )
        }

        // The first tick comes after 30 seconds, and each tick requests an update. retry()
        // resubscribes after any error, which restarts the 30-second timer. The disposable is
        // registered for destroy so polling stops with the fragment.
        Observable.interval(30, TimeUnit.SECONDS)
            .flatMap { sharedSessionDataStorage.configurationProvider.updateMobileConfiguration() }
            .retry()
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({
                val intent = Intent(activity, SplashActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes the current activities, leaving
                // SplashActivity alone in the task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }, Logr::e)
    }
}
