/*
 * Maps a currency code to its BundleLimit; lookup returns null for unknown codes.
 */
package io.cex.cex.models.bundles

class BundleLimitMap : HashMap<String, BundleLimit> {
    constructor() : super()
    constructor(map: Map<String, BundleLimit>) : super(map)

    fun getBundleLimit(currency: String): BundleLimit? {
        return get(currency)
    }
}
