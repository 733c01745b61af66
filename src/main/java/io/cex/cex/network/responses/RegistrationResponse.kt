/*
 * Response wrapper whose data payload is a RegistrationData model.
 */
package io.cex.cex.network.responses

class RegistrationResponse : DefaultResponse<RegistrationData>()
