/*
 * Card removal request that wraps a dossier, with type defaulting to "delete".
 */
package io.cex.cex.network.requests

class RemoveCard(
    val params: Dossier, val type: String = "delete"
)
