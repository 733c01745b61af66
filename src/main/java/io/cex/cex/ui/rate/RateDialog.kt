/*
 * Shows a bottom-sheet prompt that asks the user to rate the app, then routes them by star rating.
 * Dependencies are injected in onViewCreated before any listener can fire, because dismiss and the
 * send button read the injected fields. Picking a rating switches the sheet through ratedState.
 * The send button then either posts written feedback and shows a thank-you state, or opens the
 * store listing. Both sending and dismiss store a future time, three or six months ahead, in the
 * RATE_TIMESTAMP preference.
 */
package io.cex.cex.ui.rate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.f2prateek.rx.preferences2.Preference
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.ui.components.FixedRatingBar
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Named

class RateDialog : BottomSheetDialogFragment() {

    @Inject lateinit var configurationProvider: IConfigurationProvider
    @Inject lateinit var credentialStorage: CredentialStorage
    @Inject lateinit var profileCase: ProfileCase
    /**
     * Holds the epoch-millisecond time made by getNextRateTimestamp; this class only writes it.
     */
    @Inject @field:Named("RATE_TIMESTAMP") lateinit var timestampPref: Preference<Long>


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rate_app_layout, container, false)!!
    }

    /**
     * wantsFeedback is a local captured by both listeners, so the send button acts on the most
     * recent rating chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App).sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        initState()
        view.findViewById<View>(R.id.later).onClick {
            dismiss()
        }
        // true when the rating is low enough to ask for written feedback instead of a store review
        var wantsFeedback = false
        // Ratings below 4, such as 3.5 or 1, mean written feedback; 4 and above lead to the store.
        view.findViewById<FixedRatingBar>(R.id.ratingBar).setOnRatingBarChangeListener { _, rating, _ ->
            wantsFeedback = rating < 4
            ratedState(wantsFeedback)
        }
        view.findViewById<View>(R.id.send).onClick {
            // Feedback pushes the next prompt three months out; a store rating pushes it six
            // months out.
            if (wantsFeedback) {
                timestampPref.set(getNextRateTimestamp(3))
                thanksState()
            } else {
                timestampPref.set(getNextRateTimestamp(6))
                openPlay()
            }
        }
    }

    /**
     * Every call through dismiss, including the later button, writes a three-month delay before
     * the sheet closes.
     */
    override fun dismiss() {
        timestampPref.set(getNextRateTimestamp(3))
        super.dismiss()
    }

    /**
     * Sends the typed text with the rating truncated to an integer (3.5 becomes "3") and the
     * active profile's userId. It then hides the input controls, leaving the title and envelope
     * image.
     */
    private fun thanksState() {
        val feedback = requireView().findViewById<EditText>(R.id.feedback).text.toString()
        val rating = requireView().findViewById<FixedRatingBar>(R.id.ratingBar).rating.toInt().toString()
        // Throws if no profile is active.
        val profile = profileCase.activeProfile!!

        configurationProvider.sendFeedback(feedback, rating, profile.userId)
        view!!.findViewById<TextView>(R.id.tvTitle).setText(R.string.thanks_for_feedback)
        view!!.findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.envelope)

        requireView().findViewById<View>(R.id.send).show(false)
        requireView().findViewById<View>(R.id.feedback).show(false)
        requireView().findViewById<View>(R.id.rateQuestion).show(false)
        requireView().findViewById<View>(R.id.imageView).show(true)
        requireView().findViewById<View>(R.id.ratingBar).show(false)
        requireView().findViewById<View>(R.id.hintTextView).show(false)
        requireView().findViewById<View>(R.id.label).show(false)
    }

    /**
     * Toggles between the feedback form (feedback true) and the store prompt. The later button
     * only changes its label; its click still calls dismiss.
     */
    private fun ratedState(feedback: Boolean) {
        requireView().findViewById<View>(R.id.send).show(true)
        requireView().findViewById<View>(R.id.feedback).show(feedback)
        requireView().findViewById<View>(R.id.rateQuestion).show(!feedback)
        requireView().findViewById<View>(R.id.imageView).show(!feedback)
        requireView().findViewById<View>(R.id.hintTextView).show(false)
        requireView().findViewById<View>(R.id.label).show(feedback)

        requireView().findViewById<TextView>(R.id.tvTitle).setText(if (feedback) R.string.write_your_feedback else R.string.thanks)
        requireView().findViewById<Button>(R.id.later).setText(if (feedback) R.string.all_close else R.string.remind_me_later)
        requireView().findViewById<Button>(R.id.send).setText(if (feedback) R.string.send_feedback else R.string.rate_on_market)
    }

    /**
     * Shifts the current time by whole calendar months. Calendar clamps the day, so 31 March plus
     * 6 gives 30 September.
     */
    internal fun getNextRateTimestamp(months: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, months)
        return calendar.timeInMillis
    }

    /**
     * Hides the feedback-only views and the rate question until a rating is chosen, and forces the
     * later button visible.
     */
    private fun initState() {
        requireView().findViewById<View>(R.id.feedback).show(false)
        requireView().findViewById<View>(R.id.rateQuestion).show(false)
        requireView().findViewById<View>(R.id.label).show(false)

        requireView().findViewById<View>(R.id.later).show(true)
    }

    /**
     * Tries the market: scheme first; if no activity handles it, falls back to the web listing.
     */
    private fun openPlay() {
        try {
            startActivity(rateIntentForUrl("market://details"))
        } catch (e: ActivityNotFoundException) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"))
        }

    }

    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity?.packageName)))

        // NEW_DOCUMENT needs API 21, so older versions use CLEAR_WHEN_TASK_RESET. NO_HISTORY keeps
        // the store page off the back stack once the user leaves it.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            else
                @Suppress("DEPRECATION")
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET

        intent.addFlags(flags)
        return intent
    }
}
