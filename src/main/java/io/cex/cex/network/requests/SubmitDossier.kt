/*
 * Wraps a dossier in a params field for submission.
 */
package io.cex.cex.network.requests

class SubmitDossier(
    val params: Dossier
)
