/*
 * Holder for a single flag saying whether verification is allowed.
 */
package io.cex.cex.network.responses

class State(val verificationAllowed: Boolean)
