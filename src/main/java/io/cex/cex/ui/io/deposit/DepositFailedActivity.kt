/*
 * Shows a failed-deposit screen built from intent extras. The currency extra is required and picks
 * the icon; title and message replace the layout text only when present. A card number is masked
 * to its last four digits, and without one the card line and its leading text are hidden. The
 * buttons either close the screen or open support.
 */
package io.cex.cex.ui.io.deposit

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.support.AppSupport
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.ImageWithStatus
import javax.inject.Inject

class DepositFailedActivity : BaseActivity() {

    @Inject
    lateinit var profileCase: ProfileCase

    @Inject
    lateinit var support: AppSupport

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any listener that uses support can be clicked.
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.activity_deposit_failed)

        intent.run {
            val cardNumber = getStringExtra("addCardParams")
            // The !! throws if the "curr" extra is missing.
            val currency = getStringExtra("curr")!!

            findCurrencyProfile(currency).loadIcon(findViewById<ImageWithStatus>(R.id.failIcon).imageView)

            getStringExtra("title")?.run { findViewById<TextView>(R.id.failTitle).text = this }
            getStringExtra("message")?.run { findViewById<TextView>(R.id.failMessage).text = this }

            // For example, "4111111111111111" becomes "xxxx xxxx xxxx 1111". A value shorter than
            // four characters makes substring throw. The ?: branch runs only when cardNumber is
            // null, because the assignment block returns Unit.
            cardNumber?.run { findViewById<TextView>(R.id.cardNumber).text = "xxxx xxxx xxxx ${cardNumber.substring(cardNumber.length - 4)}" }
                    ?: run {
                        findViewById<TextView>(R.id.cardNumber).show(false)
                        findViewById<TextView>(R.id.textStart).show(false)
                    }
        }

        findViewById<Button>(R.id.closeButton).onClick { finish() }
        findViewById<Button>(R.id.contactButton).onClick { support.launchSupport(this) }
    }
}
