/*
 * Holds app configuration parsed by Gson, with each property tied to its JSON key by
 * @SerializedName; version has no annotation, so it maps by its own name. Only marketSymbols and
 * tradePair carry @Expose, which matters only when Gson is set to skip unexposed fields.
 */
package io.cex.cex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.cex.cex.app.utils.OpenForTesting

/**
 * The timestamp getter multiplies the stored value by 1000 on each read, so a stored 5 reads back
 * as 5000, while the setter stores values unchanged.
 */
@OpenForTesting
open class MobileConfiguration(

    @Expose
    @SerializedName("market_symbols")
    var marketSymbols: List<String> = ArrayList(),

    @Deprecated("")
    @Expose
    @SerializedName("trade_pairs")
    var tradePair: List<List<String>> = ArrayList(),

    @SerializedName("refresh_interval")
    var refreshInterval: Int = 0,

    @SerializedName("chart_symbols")
    var chartSymbolsMap: Map<String, String>?,

    @SerializedName("legal_address")
    var legalAddress: String?,

    @SerializedName("symbols_config")
    var currencyConfigurations: List<CurrencyConfiguration> = ArrayList(),

    @SerializedName("bundles")
    var bundles: Bundles,

    @SerializedName("min_app_version")
    var minVersionConfig: AppVersion,

    @SerializedName("converter")
    var converter: Map<String, List<ExchangeCurrencyConfig>>,

    @SerializedName("app_versions")
    var restrictedVersions: List<AppVersionRestricted>?,

    @SerializedName("native_support_enabled")
    var nativeSupportEnabled: Boolean = false,

    @SerializedName("instruments_with_memo")
    var instrumentsWithMemo: List<String> = ArrayList(),

    @SerializedName("merchants_ids")
    var merchantsIds: Map<String, String> = mapOf(),

    var version: String?
) {
    // Stored in seconds, returned in milliseconds
    @SerializedName("timestamp")
    var timestamp: Long = 0
        get() = field * 1000
}
