/*
 * Shows a bottom sheet asking the user to accept updated terms, where the terms and privacy labels
 * inside the message open their URLs in a web view. Tapping OK records consent with ProfileCase,
 * using the status taken from the current user config, and closes the sheet.
 */
package io.cex.cex.ui.gdpr

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.launchWebView
import io.cex.cex.ui.utils.valueString

import javax.inject.Inject

class TOSAcceptFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var profileCase: ProfileCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tos_accept_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        // Tapping the terms label opens the terms-of-use URL.
        val termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                launchWebView(context!!, valueString(R.string.all_terms_of_use_url))
            }

            // Keeps the span's link colouring but removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val termsStr = valueString(R.string.tou)
        val privacyStr = valueString(R.string.pp)
        // The message is a format string that takes the two label strings, so both labels appear
        // inside the final text.
        val ssbString = SpannableStringBuilder(getString(R.string.tos_update_text, termsStr, privacyStr))

        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                launchWebView(context!!, valueString(R.string.all_privacy_policy_url))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Each span covers the first place its label appears, so each label must appear in the
        // formatted message.
        ssbString.setSpan(termsSpan, ssbString.indexOf(termsStr), ssbString.indexOf(termsStr) + termsStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssbString.setSpan(privacySpan, ssbString.indexOf(privacyStr), ssbString.indexOf(privacyStr) + privacyStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view?.findViewById<TextView>(R.id.tvTosText)!!.text = ssbString
        // A TextView needs LinkMovementMethod before its ClickableSpans receive taps.
        view?.findViewById<TextView>(R.id.tvTosText)!!.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a coloured background from flashing behind a tapped link.
        view?.findViewById<TextView>(R.id.tvTosText)!!.highlightColor = Color.TRANSPARENT
        view!!.findViewById<TextView>(R.id.tvTosText).setLinkTextColor(ContextCompat.getColorStateList(context!!, R.color.selector_link))

        view.findViewById<View>(R.id.btnOk).onClick {
            // Consent is sent as the termsAndPolicyStatus() value from the current user config.
            profileCase.updateUserTosConsent(profileCase.credentialStorage.getCurrentUserConfig().termsAndPolicyStatus())
            dismiss()
        }
    }

}
