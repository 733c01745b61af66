/*
 * Plain holder for one promotion's name, url and action strings.
 */
package io.cex.cex.models

class Promotion(
    val name: String,
    val url: String,
    val action: String
)
