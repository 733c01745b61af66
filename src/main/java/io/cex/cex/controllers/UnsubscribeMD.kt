/*
 * Single-method callback taking a nullable android.util.Pair of two strings.
 */
package io.cex.cex.controllers

import android.util.Pair

interface UnsubscribeMD {
    fun unsubscribeMDListener(pair: Pair<String, String>?)
}
