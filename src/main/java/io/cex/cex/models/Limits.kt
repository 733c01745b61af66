/*
 * Holds a minimum and maximum bound, both kept as strings.
 */
package io.cex.cex.models

data class Limits(
    val min: String,
    val max: String
)
