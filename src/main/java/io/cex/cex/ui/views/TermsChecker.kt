/*
 * Sets the label of the cbTerms check box inside this layout in one of two modes. iAgreeWith
 * builds a label whose terms part is a tappable link that opens a web view. doubleCheck replaces
 * that label with plain text. Both look the check box up by id on each call, so the child must
 * already be in the layout when either is called.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.models.registration.TOSLink
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.launchWebView
import io.cex.cex.ui.utils.valueString
import javax.inject.Inject

/**
 * Box around the terms check box (child id cbTerms) that sets its label: agreement with the
 * user's terms of use, or the double-check notice for sending to an address.
 */
class TermsChecker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var credentialStorage: CredentialStorage

    init {
        // Injection runs in init, so credentialStorage is set before any caller can reach
        // iAgreeWith. App.app.sessionComponent must exist when the view is created.
        App.app.sessionComponent.inject(this)
    }

    fun iAgreeWith() {
        // The current user's terms link wins. When there is no user config, or TOSLink() gives
        // null, the packaged default URL is used.
        val url = credentialStorage.currentUserConfig?.TOSLink() ?: R.string.all_terms_of_use_url.valueString()
        val label = SpannableStringBuilder(R.string.i_agree_with.valueString())
            .append(' ')
            .append(R.string.all_terms_of_use.valueString(), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    launchWebView(context, url)
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        checkBox().apply {
            text = label
            // Without LinkMovementMethod the ClickableSpan gets no taps. doubleCheck sets it back
            // to null because its label has no link.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun doubleCheck() {
        checkBox().apply {
            text = R.string.i_double_checked_address.valueString()
            movementMethod = null
        }
    }

    private fun checkBox(): CheckBox = findViewById(R.id.cbTerms)
}
