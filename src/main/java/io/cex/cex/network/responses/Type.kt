/*
 * Serializable holder for type, method, URL, an optional hiddenForm flag and string parameters.
 */
package io.cex.cex.network.responses

import java.io.Serializable

class Type(
    val type: String,
    val method: String,
    val url: String,
    val hiddenForm: Boolean?,
    val parameters: Parameters
) :
    Serializable
