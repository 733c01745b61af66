/*
 * Persists app settings and cached server data in the default SharedPreferences. Model objects are
 * stored as JSON through one shared Gson instance, and primitives are stored directly. Every write
 * goes through edit() then apply(), so the in-memory value changes at once while the disk write
 * runs in the background. Each reader's default decides the empty case: list readers start from
 * "[]", object readers from an empty string or null, and flags from fixed booleans. All keys share
 * one namespace, so saveKey/getKey and getUserPasscode use the same store as the named constants.
 */
package io.cex.cex.app.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.cex.cex.logs.Logr
import io.cex.cex.models.CurrencyBoundary
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.models.MobileConfiguration
import io.cex.cex.models.UserInstruments
import io.cex.cex.models.auth.QR
import io.cex.cex.preferences.TradePair

object SharedPrefs {

    const val LANG = "LANGUAGE"

    private const val INSTRUMENTS = "INSTRUMENTS"
    private const val CURRENCY_PROFILE = "CURRENCY_PROFILE"
    private const val CURRENCY_BOUNDARIES = "CURRENCY_BOUNDARIES"
    private const val MOBILE_CONFIG = "MOBILE_CONFIG"
    private const val BUNDLE_BUY_PAIR = "BUNDLE_BUY_PAIR"
    private const val BUNDLE_SELL_PAIR = "BUNDLE_SELL_PAIR"

    private const val USER_PROFILE = "USER_PROFILE_TYPE"

    private const val ENDTIME = "ENDTIME"

    private const val USERS = "USERS"

    /**
     * One Gson instance shared by every serialize and parse call in this object.
     */
    @JvmStatic
    private val gson = Gson()

    @JvmStatic
    fun getUsers(context: Context): List<QR> {
        val sharedPreferences = getDefaultSharedPreferences(context)

        // The "[]" default means a store that never held users, or one cleared by deleteUsers,
        // parses to an empty list rather than null.
        val string = sharedPreferences.getString(USERS, "[]")

        // The anonymous TypeToken subclass keeps the List<QR> element type at runtime, so Gson
        // builds QR objects instead of generic maps.
        val token = object : TypeToken<List<QR>>() {}
        return gson.fromJson(string, token.type)
    }

    @JvmStatic
    private fun getDefaultSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @JvmStatic
    fun deleteUsers(context: Context) {
        getDefaultSharedPreferences(context)
                .edit()
                .remove(USERS)
                .apply()
    }

    @JvmStatic
    fun allSetFlag(context: Context) {
        getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("ALL_SET", true)
                .apply()

    }

    @JvmStatic
    fun isAllSet(context: Context): Boolean {
        val defaultPreferences = getDefaultSharedPreferences(context)
        // Only the key's presence is tested, so any stored value, even false, counts as set;
        // allSetFlag is the writer here.
        return defaultPreferences.contains("ALL_SET")
    }

    @JvmStatic
    fun getUserPasscode(context: Context, user: String): String = getDefaultSharedPreferences(context).getString(user, "") ?: ""

    @JvmStatic
    fun saveMobileConfig(context: Context, mobileConfiguration: MobileConfiguration?) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString(MOBILE_CONFIG, gson.toJson(mobileConfiguration))
                .apply()

    }

    @JvmStatic
    fun getMobileConfiguration(context: Context): MobileConfiguration? {
        val string = getDefaultSharedPreferences(context).getString(MOBILE_CONFIG, "")

        return try {
            gson.fromJson(string, MobileConfiguration::class.java)
        } catch (ex: JsonSyntaxException) {
            // The bad entry is removed before null is returned, so later reads do not fail on the
            // same stored text.
            clearConfiguration(context)
            Logr.e("Seems need a migration. Remove mobile config ${ex.message}")
            null
        }
    }


    @JvmStatic
    fun getSessionEndTime(context: Context): Long = getDefaultSharedPreferences(context)
            .getLong(ENDTIME, 7200L)


    @JvmStatic
    fun saveSessionEndTime(context: Context, time: Long) {
        getDefaultSharedPreferences(context)
                .edit()
                .putLong(ENDTIME, time)
                .apply()
    }


    @JvmStatic
    fun getReferral(context: Context): String {
        val string = getDefaultSharedPreferences(context).getString("referral", "")
        // The !! relies on the non-null "" default when the key is absent.
        return string!!
    }

    @JvmStatic
    fun saveReferral(context: Context, ref: String) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString("referral", ref)
                .apply()

    }


    @JvmStatic
    fun getKey(context: Context, key: String): String {
        val string = getDefaultSharedPreferences(context).getString(key, "")
        return string!!
    }

    @JvmStatic
    fun saveKey(context: Context, key: String, value: String) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .apply()

    }

    @JvmStatic
    fun saveCurrencyProfile(context: Context, currencyProfile: CurrencyProfile?) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString(CURRENCY_PROFILE, gson.toJson(currencyProfile))
                .apply()
    }


    @JvmStatic
    fun saveCurrencyBoundaries(context: Context, currencyBoundaries: List<CurrencyBoundary>?) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString(CURRENCY_BOUNDARIES, gson.toJson(currencyBoundaries))
                .apply()
    }

    @JvmStatic
    fun saveInstruments(context: Context, userInstruments: UserInstruments) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString(INSTRUMENTS, gson.toJson(userInstruments))
                .apply()
    }

    @JvmStatic
    fun getInstruments(context: Context): UserInstruments? {

        val string = getDefaultSharedPreferences(context).getString(INSTRUMENTS, "")
        // An absent key gives "", which short-circuits to null without calling Gson.
        return if (TextUtils.isEmpty(string)) null else gson.fromJson(string, UserInstruments::class.java)

    }

    @JvmStatic
    fun getCurrencyProfile(context: Context): CurrencyProfile? {

        val string = getDefaultSharedPreferences(context).getString(CURRENCY_PROFILE, "")
        return if (TextUtils.isEmpty(string)) null else gson.fromJson(string, CurrencyProfile::class.java)

    }

    @JvmStatic
    fun configIsSaved(context: Context): Boolean {
        // Only the presence of CURRENCY_PROFILE is checked; its content is not parsed.
        return getDefaultSharedPreferences(context).contains(CURRENCY_PROFILE)
    }

    @JvmStatic
    fun getCurrencyBoundaries(context: Context): List<CurrencyBoundary>? {
        val sharedPreferences = getDefaultSharedPreferences(context)

        // An absent key parses from "[]" to an empty list. A list saved as null was stored as
        // "null" and parses to null, which is why the return type is nullable.
        val string = sharedPreferences.getString(CURRENCY_BOUNDARIES, "[]")

        val token = object : TypeToken<List<CurrencyBoundary>>() {}
        return gson.fromJson(string, token.type)
    }

    @JvmStatic
    fun clearConfiguration(context: Context) {
        // Only MOBILE_CONFIG is removed; the currency profile, boundaries and instruments stay
        // stored.
        getDefaultSharedPreferences(context)
                .edit()
                .remove(MOBILE_CONFIG)
                .apply()
    }

    @JvmStatic
    fun isPromoteBundle(context: Context): Boolean {
        // Defaults to true; within this object, only cancelPromoteBundle changes it, and only to
        // false.
        return getDefaultSharedPreferences(context)
                .getBoolean("bundlePromote", true)
    }

    @JvmStatic
    fun cancelPromoteBundle(context: Context) {
        getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("bundlePromote", false)
                .apply()
    }

    @JvmStatic
    fun saveTradePairPref(context: Context, tradePair: TradePair, isBuy: Boolean = true) {
        getDefaultSharedPreferences(context)
                .edit()
                .putString(if (isBuy) BUNDLE_BUY_PAIR else BUNDLE_SELL_PAIR, gson.toJson(tradePair))
                .apply()
    }

    @JvmStatic
    fun getTradePairPref(context: Context, isBuy: Boolean = true): TradePair? {

        // A null default lets an unsaved pair return null without reaching Gson.
        val string = getDefaultSharedPreferences(context).getString(if (isBuy) BUNDLE_BUY_PAIR else BUNDLE_SELL_PAIR, null)

        return if (string != null) gson.fromJson(string, TradePair::class.java) else null
    }


    fun estimatedCurrency(context: Context): Int =
            getDefaultSharedPreferences(context).getInt("ESTIMATED_TO_POSITION_", 1)

    fun saveEstimatedCurrency(context: Context, curr: Int) =
            getDefaultSharedPreferences(context).edit().putInt("ESTIMATED_TO_POSITION_", curr).apply()
}
