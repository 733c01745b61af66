/*
 * Underlined policy notice; a tap opens the URL from all_refund_policy_url in a web view.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.cex.cex.R
import io.cex.cex.ui.utils.launchWebView
import io.cex.cex.ui.utils.underline
import io.cex.cex.ui.utils.valueString

/**
 * Return and cancellation policy notice; a tap opens the refund policy page.
 */
class ReturnCancellationPolicyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Runs after the superclass has applied the XML attributes, so this label replaces any
     * android:text given in the layout.
     */
    init {
        text = R.string.return_cancellation_policy.valueString()
        underline(true)
        setOnClickListener { launchWebView(context, R.string.all_refund_policy_url.valueString()) }
    }
}
