/*
 * Explains why an amount exceeds the user's account limit and offers to raise it through a
 * verification flow. The Limits object and currency code come from intent extras, and each amount
 * is formatted for that currency. The screen picks one of three messages, and its button then
 * starts verification and closes the activity.
 */
package io.cex.cex.ui.io

import android.os.Bundle
import android.text.Html
import com.zentano.sdk.VerificationClient
import com.zentano.sdk.VerificationMode
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.network.responses.Limits
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import javax.inject.Inject
import kotlinx.android.synthetic.main.increase_limit_activity.*

class IncreaseLimitActivity : BaseActivity(R.layout.increase_limit_activity){
    @Inject
    lateinit var validator: ValidateUtils


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so validator is set before any other setup runs.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        toolbarBackButton.show(true)
        toolbarBackButton.onClick { finish() }
        tvTitle.text = valueString(R.string.increase_limit)
        include4.setBackgroundColor(valueColor(R.color.background))
        val limit = intent.getParcelableExtra<Limits>("limit")!!
        val curr = intent.getStringExtra("curr")!!
        val nextTotal = validator.formatAmount(limit.nextTotal, curr)
        val used = validator.formatAmount(limit.used, curr)
        val total = validator.formatAmount(limit.total, curr)

        // The checks compare raw strings exactly. A total of "0" shows the first-level offer with
        // the next total. Otherwise a nextTotal other than "-1" shows used, total and next level,
        // and "-1" falls through to the unlimited-tier text and button label.
        if(limit.total == "0"){
            messageTitle.text = getString(R.string.get_started_title)
            message.text = Html.fromHtml(getString(R.string.get_started_trading_message, "$nextTotal $curr"))
        }else if(limit.nextTotal != "-1")
        {
            messageTitle.text = valueString(R.string.we_love_the_enthusiasm_but_this_amount_exceeds_your_current_account_limit)
            message.text = Html.fromHtml(getString(R.string.you_ve_already_used_x_out_of_the_total_y_available_let_s_advance_to_the_next_level_and_and_increase_your_limits_up_to_z,
                    "$used $curr", "$total $curr", "$nextTotal $curr" ))
        }else {
            messageTitle.text = Html.fromHtml(getString(R.string.go_to_unlim_text))
            message.text = Html.fromHtml(getString(R.string.go_to_unlimite_message,
                    "$used $curr", "$total $curr") )
            increase.text = getString(R.string.to_unlimite_button)
        }
        increase.onClick {
            // Starts single-stage verification with request code 2000, then closes this screen at
            // once without waiting for the verification result.
            VerificationClient.getInstance().startForResult(this@IncreaseLimitActivity, 2000, VerificationMode.SINGLE_STAGE)
            finish()
        }
    }
}
