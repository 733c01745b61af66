package io.cex.cex.ab

import io.reactivex.Observable

/**
 * App settings that a remote config service would tune, kept on the device with their defaults.
 * No service is reached, so a fetch never activates new values.
 */
class RemoteConfig {

    private val values: Map<String, String> = mapOf(
        FEATURED_COIN_OPTION to "label_new"
    )

    /**
     * Emits whether fetched values were activated.
     */
    fun fetchRemotes(): Observable<Boolean> = Observable.just(false)

    fun getWithdrawalNotificationFor(currency: String): String = get("$WITHDRAWAL_NOTIFICATION$currency")

    fun getDepositNotificationFor(currency: String): String = get("$DEPOSIT_NOTIFICATION$currency")

    /**
     * "label_new" or "replaced_coin_icon": how featured pairs are marked in the market list.
     */
    fun getFeaturedCoinOption(): String = get(FEATURED_COIN_OPTION)

    private fun get(key: String): String = values[key] ?: ""

    companion object {
        private const val WITHDRAWAL_NOTIFICATION = "withdrawal_notification_"
        private const val DEPOSIT_NOTIFICATION = "deposit_notification_"
        private const val FEATURED_COIN_OPTION = "featured_coin_option"
    }
}
