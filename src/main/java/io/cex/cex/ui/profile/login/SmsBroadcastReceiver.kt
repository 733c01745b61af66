/*
 * Receives SMS Retriever broadcasts and hands the message text to onSuccess when the status is
 * SUCCESS. A timeout is only logged, and other statuses or actions are ignored.
 */
package io.cex.cex.ui.profile.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.cex.cex.logs.Logr

class SmsBroadcastReceiver(val onSuccess: (String) -> Unit): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras!!
            val smsRetrieverStatus = extras.get(SmsRetriever.EXTRA_STATUS) as Status
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // A missing or null message arrives as an empty string, so onSuccess never
                    // gets null.
                    val message = intent.extras!!.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "")
                    onSuccess(message)
                }
                CommonStatusCodes.TIMEOUT -> {
                    Logr.d("Sms broadcast listener timeout")
                }
            }
        }
    }
}
