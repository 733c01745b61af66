/*
 * Top-level helpers check an amount against a CardLimit and balance, switch the resource locale,
 * and open a chooser of installed mail apps. The @JvmName wrappers expose the Context extensions
 * as plain functions taking a Context.
 */
package io.cex.cex.ui.io

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import io.cex.cex.models.CardLimit
import java.util.Locale

fun validateOperation(value: Float, balance: Float?, limit: CardLimit, isDeposit: Boolean = false): Boolean {

    // A minimum of -1 disables this check; for example, min 10 rejects 5.
    val validMinLimit = limit.min <= value || limit.min == -1f

    // A null balance counts as unlimited.
    val validMaxLimit = (balance ?: Float.MAX_VALUE) >= value

    // Deposits skip the balance check but still need the minimum.
    return validMinLimit && (validMaxLimit || isDeposit)

}

fun isBelowMinimum(value: Float, limit: CardLimit): Boolean {
    // Unlike validateOperation, -1 gets no special case here.
    return limit.min > value
}

fun Context.changeLocale(locale: String) {
    val displayMetrics = resources.displayMetrics
    val config = resources.configuration

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        config.setLocale(Locale(locale))
    } else {
        config.locale = Locale(locale)
    }
    resources.updateConfiguration(config, displayMetrics)
}

@JvmName("changeLocaleOf")
fun changeLocale(context: Context, locale: String) = context.changeLocale(locale)

@JvmName("requestMailAgentOf")
fun requestMailAgent(context: Context) = context.requestMailAgent()

fun Context.requestMailAgent() {

    val intentList = ArrayList<Intent>()
    // This intent is used only to find apps that handle mailto; it is never launched.
    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    emailIntent.putExtra(Intent.EXTRA_EMAIL, "")
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")

    val packageManager = packageManager
    val resInfo: List<ResolveInfo>

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resInfo = packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_ALL)
    } else {
        resInfo = packageManager.queryIntentActivities(emailIntent, 0)
    }

    for (resolveInfo in resInfo) {
        val packageName = resolveInfo.activityInfo.packageName
        // Packages without a launcher activity are skipped.
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: continue
        intentList.add(intent)
    }

    // The chooser wraps an empty Intent, so its entries come from EXTRA_INITIAL_INTENTS, and
    // picking one opens that mail app's launcher screen.
    val chooserIntent = Intent.createChooser(Intent(), "Select email app:")
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
    startActivity(chooserIntent)
}
