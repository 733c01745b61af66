/*
 * Settings for one symbol: deposit and withdrawal QR flags, four integer indexes, and an optional
 * name, address and icon.
 */
package io.cex.cex.models

class CurrencyConfiguration(
    val symbol: String,
    val isDepositQr: Boolean,
    val isWithdrawalQr: Boolean,
    val depositIdx: Int,
    val withdrawalIdx: Int,
    val financeIdx: Int,
    val cardManagerIdx: Int,
    val fullName: String?,
    val blockchainAddress: String?,
    val icon: String?
)
