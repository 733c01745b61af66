/*
 * Reads and writes the default shared preferences: the intro flag, a token, and withdrawal address
 * lists stored as JSON per currency and user. All writes go through the edit helper, which applies
 * them asynchronously.
 */
package io.cex.cex.app.utils

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.cex.cex.app.App
import io.cex.cex.models.Address

object Preferences {
    private const val TOKEN = "TOKEN"
    /**
     * Address keys add currency and user to this prefix, as in TOKEN_BTC_42, so they differ from
     * the plain token key.
     */
    private const val ADDRESSES = "TOKEN"
    private const val SHOW_INTRO = "SHOW_INTRO"

    @SuppressLint("CommitPrefEdits")
    inline fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
        edit().apply {
            func()
            apply()
        }
    }

    fun SharedPreferences.Editor.set(pair: Pair<String, String>) = putString(pair.first, pair.second)

    fun disableIntro() {
        PreferenceManager.getDefaultSharedPreferences(App.app).edit {
            putBoolean(SHOW_INTRO, false)
        }
    }

    /**
     * Only the key's presence is checked; the stored false is never read.
     */
    @JvmStatic fun isAllowIntro() = !PreferenceManager.getDefaultSharedPreferences(App.app).contains(SHOW_INTRO)


    fun saveToken(token: String) {
        PreferenceManager.getDefaultSharedPreferences(App.app).edit {
            putString(TOKEN, token)
        }
    }

    fun getWithdrawalAddressesFromPreferences(curr: String, user: String): List<Address> {
        val addresses = PreferenceManager.getDefaultSharedPreferences(App.app).getString("${ADDRESSES}_${curr}_$user", "[]")
            .let {
                // Both a null result and an empty stored string fall back to an empty JSON array,
                // so the result is an empty list.
                if (it.isNullOrEmpty()) "[]" else it
            }
        // The anonymous TypeToken keeps the element type, so Gson builds Address objects instead
        // of maps.
        return Gson().fromJson(addresses, object : TypeToken<List<Address>>() {}.type)
    }

    fun saveWithdrawalAddresses(list: List<Address>, curr: String, user: String) {
        PreferenceManager.getDefaultSharedPreferences(App.app).edit {
            putString("${ADDRESSES}_${curr}_$user", Gson().toJson(list))
        }
    }
}
