package io.cex.cex.models

/**
 * The currency_profile_extended payload: every known currency and trading pair.
 */
data class CurrencyProfile(
    val symbols: List<Symbol> = emptyList(),
    val pairs: List<Pair> = emptyList()
) {

    /**
     * Amounts of the currency are counted in units of 10^-scale and shown with precision digits.
     */
    data class Symbol(
        val code: String = "",
        val name: String = "",
        val precision: Int = 0,
        val scale: Int = 0,
        val fiat: Boolean = false,
        val txLink: String? = null,
        val minimalWithdrawalAmount: String = "0"
    ) : java.io.Serializable

    /**
     * priceScale is an operator followed by a factor (e.g. "/100") or null; newLabelEndDate is in
     * epoch milliseconds.
     */
    data class Pair(
        val symbol1: String = "",
        val symbol2: String = "",
        val pricePrecision: Int = 0,
        val priceScale: String? = null,
        val minLotSize: String = "0",
        val minLotSizeS2: String = "0",
        val newLabelEndDate: Long = 0
    ) {
        val isFeatured: Boolean
            get() = isFeatured()
    }
}
