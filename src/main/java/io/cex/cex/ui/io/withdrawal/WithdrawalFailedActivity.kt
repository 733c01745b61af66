/*
 * A screen that shows why a withdrawal failed. It reads an optional title resource, the currency
 * symbol, an optional reason resource with an optional delay, and an optional plain-text message
 * from the intent extras. It also offers close and contact-support buttons.
 */
package io.cex.cex.ui.io.withdrawal

import android.os.Bundle
import androidx.core.text.HtmlCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.support.AppSupport
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import kotlinx.android.synthetic.main.activity_withdrawal_failed.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WithdrawalFailedActivity : BaseActivity() {

    @Inject
    lateinit var support: AppSupport

    @Inject
    lateinit var profileCase: ProfileCase

    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before `super.onCreate`, so the injected fields are set before the rest
        // of setup uses them.
        App.app.sessionComponent.inject(this@WithdrawalFailedActivity)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_withdrawal_failed)

        // A value of -1 means the extra is absent, and the layout's default title is kept.
        intent.getIntExtra("title", -1)
            .let { if (it != -1) reasonTitle.setText(it) }

        // The symbol extra is required; `!!` throws if it is missing.
        val curr = intent.getStringExtra("symbol")!!
        findCurrencyProfile(curr).let { it.loadIcon(icon.imageView) }


        intent.getIntExtra("reason", -1)
            .let {

                if (it != -1) {

                    if (it == R.string.withdrawal_unavailable_body) {
                        // For example, millis 5,400,000 gives hours 1 and min 30. Both are
                        // formatted into the resource string, which is then parsed as HTML.
                        val millis = intent.getLongExtra("millis", -1)

                        val hours = TimeUnit.MILLISECONDS.toHours(millis)
                        val min = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours))

                        reasonMessage.text = HtmlCompat.fromHtml(getString(it, hours, min), HtmlCompat.FROM_HTML_MODE_COMPACT)
                    } else {
                        reasonMessage.setText(it)
                    }
                }
            }

        // This is set after the reason, so when a "msg" extra is present it replaces any reason
        // text.
        intent.getStringExtra("msg")?.let {
            reasonMessage.text = it
        }

        btnClose.onClick { finish() }

        btnContactSupport.onClick {
            support.launchSupport(this)
        }

        awfPolicyView.show(userCredentialStorage.currentUserConfig.isUSOffice())

    }

}
