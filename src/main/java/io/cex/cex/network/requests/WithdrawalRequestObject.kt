/*
 * Withdrawal request body whose optional wpc is stored MD5-hashed when given.
 */
package io.cex.cex.network.requests

import com.mcxiaoke.koi.HASH

class WithdrawalRequestObject(
        val currency: String,
        val amount: String,
        val provider: String,
        val instrumentId: String,
        val dossierId: String,
        wpc: String? = null,
        val bundleId: String? = null
) {
    var wpc: String? = wpc

    init {
        // Runs after the property initializer, so the raw value is overwritten; null stays null.
        wpc?.let { this.wpc = HASH.md5(wpc) }
    }
}
