/*
 * Lets the user enter a withdrawal destination address and tag for the currency passed in the
 * "curr" extra, with the tag prefilled from the "tag" extra, and returns both to the caller. The
 * tag field's label depends on the currency, and only XRP limits the tag to digits and requires it
 * to be filled in. OK returns RESULT_OK with "address" and "tag" extras once the address, tag and
 * terms checkbox all pass. Cancel finishes without setting a result.
 */
package io.cex.cex.ui.io.withdrawal.alerts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.activity_destination.*

class DestinationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_destination)
        btnOk.text = valueString(R.string.all_withdraw)
        // The non-null assertion throws if the caller starts this activity without a "curr" extra.
        val curr = intent.getStringExtra("curr")!!
        val tagLabelValue = when (curr) {
            "XLM" -> "Memo"
            "XRP" -> "Destination Tag"
            else -> "Address"
        }
        val emptyTagError = "Empty $tagLabelValue"

        if(curr == "XRP")
            // A DigitsKeyListener built with no arguments accepts only the digits 0 to 9, with no
            // sign or decimal point.
            tag.keyListener = DigitsKeyListener()
        tagLabel.text = tagLabelValue
        tag.setText(intent.getStringExtra("tag"))

        btnCancel.onClick {
            finish()
        }

        btnOk.onClick {
            // Non-short-circuit so that every check shows its error
            if(checkAddress() and checkTag(curr, emptyTagError) and cbTerms.isChecked) {
                val intent = Intent()
                intent.putExtra("address", address.text.toString())
                intent.putExtra("tag", tag.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else cbTerms.isActivated = true
        }
    }

    private fun checkAddress(): Boolean {
        return if (address.text.isEmpty()) {
            addressErrorView.text = "Empty Address"
            addressErrorView.visibility = View.VISIBLE
            false
        } else {
            addressErrorView.visibility = View.INVISIBLE
            true
        }
    }

    private fun checkTag(curr: String?, errorMessage: String): Boolean {
        // Only XRP can fail this check, so for every other currency an empty tag passes and the
        // error view is hidden.
        return if ("XRP" == curr && tag.text.isEmpty()) {
            tagErrorView.text = errorMessage
            tagErrorView.visibility = View.VISIBLE
            false
        } else {
            tagErrorView.visibility = View.INVISIBLE
            true
        }
    }
}
