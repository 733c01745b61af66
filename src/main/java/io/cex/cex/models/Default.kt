/*
 * Open, serializable base for defaults whose fields are all nullable; they start as empty strings,
 * false and a CardLimit of two zeros.
 */
package io.cex.cex.models

import java.io.Serializable

open class Default(
    var provider: String? = "",
    var instrumentId: String? = "",
    var preselectCardRequired: Boolean? = false,
    var limit: CardLimit? = CardLimit(0f, 0f)
) : Serializable
