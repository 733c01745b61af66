/*
 * Sell-flow variant that keeps all of the parent's behaviour unchanged.
 */
package io.cex.cex.ui.bundles

class BundleHowToSellActivity : BundleHowToActivity()
