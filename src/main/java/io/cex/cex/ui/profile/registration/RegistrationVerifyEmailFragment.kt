/*
 * Lets the user edit and submit the registration email, which is prefilled from the session. Each
 * confirm click passes an '@' check and a two-second throttle, then stores the email in the
 * session and requests an email update. A successful update navigates to the confirm-email step.
 * Failures are toasted and swallowed, so the click stream stays alive for retries. A terms-of-use
 * link is also built into the description text and opens the terms URL in WebActivity.
 */
package io.cex.cex.ui.profile.registration

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.about.WebActivity
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class RegistrationVerifyEmailFragment : BaseRegistrationFragment() {
    /**
     * This value is only set from the session to prefill the field; submissions read the EditText
     * directly.
     */
    private var currentEmail: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_verify_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentEmail = profileCase.getSessionEmail()
        requireView().findViewById<EditText>(R.id.etEmail).setText(currentEmail)
        // The filter runs before the throttle, so rejected clicks only show a toast and never use
        // up the throttle window. For example, an invalid click at 0 s followed by a valid one at
        // 1 s still lets the valid one through.
        clickRx(requireView().findViewById<View>(R.id.btnConfirm))
            .filter {
            val email: String = requireView().findViewById<EditText>(R.id.etEmail).text.toString()
            val isOk = email.contains("@")
            if (!isOk) {
                showErrorToast("Wrong email format")
            }
            isOk
        }.throttleFirst(2, TimeUnit.SECONDS)
        .flatMap {
            // The new email is stored in the session before the request starts, so it stays stored
            // even if the update then fails.
            profileCase.setSessionEmail(requireView().findViewById<EditText>(R.id.etEmail).text.toString())
                profileCase.updateUserEmailRegistration(null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(handleWithToast()).onErrorResumeNext(Observable.empty())
            }
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            registrationNavigator.confirmEmail()
        }

        initLegalLinks()
    }

    /**
     * indexOf finds the first occurrence of the terms text in the formatted description, and that
     * span becomes clickable. The formatted string must contain termsString for the span range to
     * be valid.
     */
    private fun initLegalLinks() {
        val termsString = valueString(R.string.all_terms_of_use)
        val fullString = String.format(Locale.US, valueString(R.string.account_email_verify_desc_2), termsString)
        val tosClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = requireActivity()
                val params = bundleOf("EXTRA_URL" to valueString(R.string.all_terms_of_use_url))
                // Setting flags to 0 starts WebActivity with no extra launch flags, carrying the
                // terms URL under EXTRA_URL.
                val intent = Intent(activity, WebActivity::class.java).apply { flags = 0 }.putExtras(params)
                activity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Only the underline is dropped; the link colour comes from the selector that
                // setLinkTextColor applies below.
                ds.isUnderlineText = false
            }
        }
        val spannable = with(SpannableStringBuilder(fullString)) {
            setSpan(tosClickableSpan, fullString.indexOf(termsString),
                    fullString.indexOf(termsString) + termsString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this
        }

        with(requireView().findViewById<TextView>(R.id.tvTerms)) {
            text = spannable
            // LinkMovementMethod is what routes taps to the ClickableSpan. A transparent highlight
            // avoids a coloured background on the link while it is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            setLinkTextColor(ContextCompat.getColorStateList(requireContext(), R.color.selector_link))
        }
    }
}
