/*
 * A footer with a terms link, a refund-policy link and a legal notice. Dependencies come from the
 * App session component inside init, and that injection has to happen before the lateinit fields
 * are read a few lines later. Both link targets and the notice text are fixed when the view is
 * built.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mcxiaoke.koi.ext.activity
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.models.registration.TOSLink
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.launchWebView
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.view_legal_info.view.*
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class LegalInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    @Inject
    lateinit var configurationProvider: IConfigurationProvider
    @Inject
    lateinit var credentialStorage: CredentialStorage

    init {
        inflate(context, R.layout.view_legal_info, this)
        (activity.application as App).sessionComponent.inject(this)
        // TOSLink runs with the current user config as its receiver. The link is computed once, so
        // a config change after construction does not reach the click handler.
        val tos = credentialStorage.currentUserConfig?.run { TOSLink() } ?: ""
        tvTerms.onClick {
            launchWebView(activity, tos)
        }
        tvPolicy.onClick { launchWebView(activity, valueString(R.string.all_refund_policy_url)) }
        // Locale.US keeps the number formatting the same on every device. The format receives the
        // current year first and the configured legal address second.
        tvLegalInfo.text = String.format(Locale.US,
                valueString(R.string.all_legal_info),
                Calendar.getInstance().get(Calendar.YEAR),
                configurationProvider.configuration.legalAddress)
    }
}
