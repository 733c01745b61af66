package io.cex.cex.app.utils

/**
 * Short signs for fiat codes; other codes are shown as they are.
 */
object CurrencyShortener {

    private val signs = mapOf(
        "USD" to "$",
        "EUR" to "€",
        "GBP" to "£",
        "RUB" to "₽"
    )

    @JvmStatic
    fun shortSign(currency: String?): String {
        if (currency == null) return ""
        return signs[currency.toUpperCase()] ?: currency
    }
}
