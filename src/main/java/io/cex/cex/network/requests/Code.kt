package io.cex.cex.network.requests

/**
 * A 2FA code sent to check_2fa.
 */
open class Code(val code: String)
