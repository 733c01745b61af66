/*
 * Request body that carries the user's favorite pairs as a list of strings.
 */
package io.cex.cex.models.registration

class UpdateFavoritePairsRequest(val favPairs: List<String>) : BaseUserInfoRequestObject()
