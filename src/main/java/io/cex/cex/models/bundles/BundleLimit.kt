/*
 * Holds the buy bounds (min, max) and sell bounds (minSell, maxSell) for one currency's orders.
 */
package io.cex.cex.models.bundles

class BundleLimit(var min: Double, var max: Double, var minSell: Double, var maxSell: Double) {
    @JvmName("minOf") fun getMin() = min
    @JvmName("minSellOf") fun getMinSell() = minSell
    @JvmName("maxSellOf") fun getMaxSell() = maxSell
}
