/*
 * Integer codes that BundleAdapter's type uses to choose buy or sell mode.
 */
@file:JvmName("BundleAdapterKt")

package io.cex.cex.ui.bundles

public const val BUY_ADAPTER: Int = 42

public const val SELL_ADAPTER: Int = 43
