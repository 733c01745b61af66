/*
 * Data class holding one nullable isFromRestrictedCountry flag, compared by value.
 */
package io.cex.cex.network.responses

data class UpdateRestrictedUserData(
    val isFromRestrictedCountry: Boolean?
)
