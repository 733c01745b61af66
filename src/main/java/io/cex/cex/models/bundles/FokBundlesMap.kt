/*
 * Holds the fokBundles payload after Gson parses it into an untyped map. Its getters read fixed
 * keys, and getBundles parses one currency's entry into a Bundle.
 */
package io.cex.cex.models.bundles

import com.google.gson.Gson
import io.cex.cex.logs.Logr

class FokBundlesMap : HashMap<String, Any> {
    constructor() : super()
    constructor(map: Map<String, Any>) : super(map)

    fun getShowFee(): String {
        return get("showFee").toString()
    }

    /**
     * Gson reads untyped JSON numbers as Double, so the value is cast to Double before being
     * converted to Long.
     */
    fun getRefresh(): Long {
        return (get("refresh") as Double).toLong()
    }

    fun getRefreshStamp(): Long {
        return (get("refreshStamp") as Double).toLong()
    }

    fun getManualS1(): String {
        return get("manualS1").toString()
    }

    fun getManualS2(): String {
        return get("manualS2").toString()
    }

    fun getExpires(): String {
        return get("expires").toString()
    }

    /**
     * @param currency for example: BTC
     *
     * @returns Bundle(FokBundlesMap(), FokBundlesMap()) if no bundles for currency provided, else returns Bundle
     */
    fun getBundles(currency: String): Bundle {
        // An unknown currency, for example one with no entry, logs an error and returns a Bundle
        // holding two empty maps instead of throwing.
        val bundlesMap: String? = get(currency)?.toString() ?: return Bundle(FokBundlesMap(), FokBundlesMap()).also { Logr.e("No bundles for $currency") }

        return Gson().fromJson(bundlesMap, Bundle::class.java)
    }
}
