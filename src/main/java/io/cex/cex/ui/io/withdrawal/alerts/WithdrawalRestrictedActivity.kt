/*
 * Shows a withdrawal-restricted screen in which tapping either the host view or the OK view closes
 * the activity. Apart from Android 8.0, where it is left unlocked, it locks the screen to
 * portrait.
 */
package io.cex.cex.ui.io.withdrawal.alerts

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import kotlinx.android.synthetic.main.activity_withdrawal_restricted.*

class WithdrawalRestrictedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_restricted)
        // The check uses exact equality, so only API level 26 (VERSION_CODES.O) skips the portrait
        // lock, and API 27 and above are still locked.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        host.onClick {
            finish()
        }
        ok.onClick {
            finish()
        }
    }
}
