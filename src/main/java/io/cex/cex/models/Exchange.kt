/*
 * Holds source and target symbols together with an amount kept as a string.
 */
package io.cex.cex.models

class Exchange(
    val symbolFrom: String,
    val symbolTo: String,
    val amount: String
)
