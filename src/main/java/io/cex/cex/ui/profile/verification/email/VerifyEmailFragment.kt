/*
 * Runs the screen where the user enters or corrects the email to verify, prefilled with the stored
 * address. Each submit tap is first checked by EmailValidator. The new email is then stored, and
 * the flow goes on in one of two ways: to the 2FA screen when a code type is set, or else through
 * a change-registration request and on to the confirm screen. The screen also builds the
 * description text, in which the terms-of-use phrase is a link that opens WebActivity.
 */
package io.cex.cex.ui.profile.verification.email

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.about.WebActivity
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.fragment_verify_email.*
import java.util.Locale
import java.util.concurrent.TimeUnit

class VerifyEmailFragment : BaseVerifyEmailFragment() {

    private var currentEmail: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentEmail = credentialStorage.currentUserConfig.user.email

        etEmail.setText(currentEmail)

        // The path is picked once, when the view is created, from the code type stored at that
        // moment.
        if (credentialStorage.currentUserConfig.codeType != CodeType.none) {
            btnSubmit.clickRx()
                    .filter(EmailValidator(this, etEmail))
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe {
                        profileCase.setNewEmail(etEmail.text.toString())
                        verifyEmailNavigator.verify2FA(VerifyEmailStack.VERIFY2FA_EMAIL)
                    }
        } else {
            btnSubmit.clickRx()
                    .filter(EmailValidator(this, etEmail))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .flatMap {
                        profileCase.setNewEmail(etEmail.text.toString())
                        profileCase.changeUserEmailRegistration(null)
                                .doOnError(handleWithToast())
                                .onErrorResumeNext(Observable.empty())
                    }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        verifyEmailNavigator.confirmEmail()
                    }
        }

        initLegalLinks()
    }

    private fun initLegalLinks() {
        val stringTermsUse = valueString(R.string.all_terms_of_use)

        val labelLegal = String.format(Locale.US, valueString(R.string.account_email_verify_desc_2), stringTermsUse)

        val legalSpannable = SpannableStringBuilder(labelLegal)
        legalSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = requireActivity()
                val intent = Intent(activity, WebActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundleOf("EXTRA_URL" to valueString(R.string.all_terms_of_use_url)))
                activity.startActivity(intent)
            }

            // removes default underline
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, labelLegal.indexOf(stringTermsUse), labelLegal.indexOf(stringTermsUse) + stringTermsUse.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvTerms.text = legalSpannable
        // Spans get tap events only through LinkMovementMethod, and the transparent highlight
        // hides the press background.
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
        tvTerms.highlightColor = Color.TRANSPARENT
        tvTerms.setLinkTextColor(ContextCompat.getColorStateList(requireContext(), R.color.selector_link))
    }

    /**
     * Rx filter that ignores the tapped view and reads the field text at test time. The whole text
     * must match Patterns.EMAIL_ADDRESS, and a failure shows a toast.
     */
    class EmailValidator(val fragment: BaseFragment, val etEmail: TextView) : Predicate<View> {
        override fun test(t: View): Boolean {
            val matches = Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches()
            if (!matches) {
                fragment.showErrorToast("Wrong email format")
            }
            return matches
        }

    }

}
