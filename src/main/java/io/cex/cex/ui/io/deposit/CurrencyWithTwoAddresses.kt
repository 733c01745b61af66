/*
 * Maps each currency to its symbol and new/old address description strings.
 */
package io.cex.cex.ui.io.deposit

import io.cex.cex.R

enum class CurrencyWithTwoAddresses(
    val symbol: Int,
    val newAddrDesc: Int,
    val oldAddrDesc: Int
) {
    BCH(R.string.bch_deposit_symbol, R.string.bch_deposit_new_address_info, R.string.bch_deposit_old_address_info);
}
