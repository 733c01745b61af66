package io.cex.cex.models

/**
 * extension method to check if pair is featured
 */
fun CurrencyProfile.Pair.isFeatured(): Boolean {
    // Compared with System.currentTimeMillis, so newLabelEndDate must be epoch milliseconds. A
    // value equal to now counts as not featured.
    return newLabelEndDate - System.currentTimeMillis() > 0
}
