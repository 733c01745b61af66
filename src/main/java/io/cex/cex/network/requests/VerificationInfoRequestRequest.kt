/*
 * Request body naming a currency, with an optional direction and dossier id.
 */
package io.cex.cex.network.requests

class VerificationInfoRequestRequest(
    var currency: String,
    var direction: String? = null,
    var dossierId: String? = null
)
