package io.cex.cex.ui.about

import android.app.Activity
import android.content.Intent

/** Hands plain text to the system share sheet. */
object Utils {

    @JvmStatic
    fun share(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
