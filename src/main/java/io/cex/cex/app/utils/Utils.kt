package io.cex.cex.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Pair

/**
 * Device, version and magic-link helpers.
 */
object Utils {

    /**
     * A magic link carries the session id in "sid" and the 2FA code type in "code_type"; links
     * without a sid give null.
     */
    @JvmStatic
    fun parseMagicLinkData(uri: Uri): Pair<String, String>? {
        if (uri.isOpaque) return null
        val sid = uri.getQueryParameter("sid")
        return if (sid.isNullOrEmpty()) null else Pair(sid, uri.getQueryParameter("code_type"))
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
