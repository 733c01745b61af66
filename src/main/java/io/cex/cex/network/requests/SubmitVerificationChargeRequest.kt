/*
 * Wraps a verification charge in a params field.
 */
package io.cex.cex.network.requests

class SubmitVerificationChargeRequest(val params: SubmitVerificationCharge)
