/*
 * Serializable value holding commission terms; the percent and fixed parts stay strings, while the
 * minimum is a float.
 */
package io.cex.cex.models

import java.io.Serializable

data class Commission(
    val formula: String,
    val percent: String,
    val fixed: String,
    val min: Float
) : Serializable
