/*
 * Holds one currency's display name, drawable, transaction-link prefix and remote icon base.
 */
package io.cex.cex

data class Info(
        val fullName: String,
        val icon: Int = R.drawable.ic_coin_default,
        val blockchainAddress: String? = null,
        val remoteIconUrl: String? = null
)
