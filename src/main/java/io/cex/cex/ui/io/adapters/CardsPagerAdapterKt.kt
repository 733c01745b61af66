/*
 * Tag string that marks the inflated Google Pay page view.
 */
@file:JvmName("CardsPagerAdapterKt")

package io.cex.cex.ui.io.adapters

val GOOGLE_PAY_VIEW_TAG = "googlePayView"
