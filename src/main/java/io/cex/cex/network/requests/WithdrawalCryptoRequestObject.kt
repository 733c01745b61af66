/*
 * Crypto withdrawal request body that stores wpc only as its MD5 hash.
 */
package io.cex.cex.network.requests

import com.mcxiaoke.koi.HASH

class WithdrawalCryptoRequestObject(
        val currency: String,
        val amount: String,
        var address: CryptoAddress? = null,
        val instrumentId: String,
        val provider: String,
        wpc: String
) {

    /**
     * Hashed once at construction; assigning a new value later stores it unhashed.
     */
    var wpc = HASH.md5(wpc)
}
