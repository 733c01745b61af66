/*
 * Records a bundle's two amounts, its pay and get currencies, and its sell flag.
 */
package io.cex.cex.ui.bundles

data class LastSetBundle(val amounts: Pair<String, String>,
                         val payCurrency: String,
                         val getCurrency: String,
                         val isSell: Boolean)
