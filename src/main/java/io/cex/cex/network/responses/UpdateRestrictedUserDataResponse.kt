/*
 * Response wrapper whose data payload is an UpdateRestrictedUserData flag holder.
 */
package io.cex.cex.network.responses

class UpdateRestrictedUserDataResponse : DefaultResponse<UpdateRestrictedUserData>()
