/*
 * CVV submission for a card in a dossier. Provider and instrument are required, the card hash and
 * ids are optional, and isVerification defaults to true.
 */
package io.cex.cex.network.requests

class SubmitCvvRequest(
    val currency: String,
    val dossierId: String,
    val chash: String? = null,
    val rcid: String? = null,
    val cid: String? = null,
    val provider: String,
    val instrumentId: String,
    val isVerification: Boolean = true
)
