/*
 * Response type whose DefaultResponse payload is the UserInstruments model.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.UserInstruments

class UserInstrumentsResponse
    : DefaultResponse<UserInstruments>()
