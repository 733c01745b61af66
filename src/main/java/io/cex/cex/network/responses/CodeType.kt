/*
 * Lowercase constant names let Gson match lowercase JSON strings by name.
 */
package io.cex.cex.network.responses

enum class CodeType {
    sms, mobile, google, none
}
