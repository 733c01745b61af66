/*
 * Deposit address reply in which every field is nullable, so callers must handle a missing
 * address, memo or tag.
 */
package io.cex.cex.network.requests

class DepositResponse(
    val address: String?,
    val memo: String?,
    val addressNew: String?,
    val destination: String?,
    val destinationTag: String?
)
