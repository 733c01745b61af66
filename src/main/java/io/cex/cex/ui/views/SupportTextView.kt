/*
 * On each tap, passes the Activity behind this view's context to the injected support object's
 * launchSupport.
 */
package io.cex.cex.ui.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.cex.cex.app.App
import io.cex.cex.support.AppSupport
import io.cex.cex.ui.profile.ProfileCase
import javax.inject.Inject

/**
 * Text that opens the app's support channel when tapped.
 */
class SupportTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    @Inject
    lateinit var profileCase: ProfileCase

    @Inject
    lateinit var support: AppSupport

    init {
        // Injection runs while the view is being built, so the session component must already
        // exist whenever this view is created.
        App.app.sessionComponent.inject(this)
        setOnClickListener { context.findActivity()?.let { support.launchSupport(it) } }
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. If there is none, it returns null
     * and the tap does nothing.
     */
    private fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
