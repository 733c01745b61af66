package io.cex.cex.network.responses

/**
 * The create_account answer: the session id for the following 2FA and key steps.
 */
data class RegistrationData(val sid: String)
