/*
 * Response type that carries an UpdateUserInfoData payload through DefaultResponse.
 */
package io.cex.cex.network.responses

class UpdateUserInfoResponse()
    : DefaultResponse<UpdateUserInfoData>()
