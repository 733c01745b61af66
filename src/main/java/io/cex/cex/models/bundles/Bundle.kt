package io.cex.cex.models.bundles

/**
 * One pair's buy and sell bundle tiers from the fokBundles map.
 */
class Bundle(private val buy: FokBundlesMap, private val sell: FokBundlesMap) {

    fun getBuy(): FokBundlesMap = buy

    fun getSell(): FokBundlesMap = sell
}
