/*
 * Verification charge check that holds the amount the user entered for a dossier. Type defaults to
 * "validate_checksum".
 */
package io.cex.cex.network.requests

class SubmitVerificationCharge(
    val dossierId: String,
    val csEnteredAmount: String,
    val applicationSource: String?,
    val type: String = "validate_checksum"
)
