/*
 * Response type whose DefaultResponse payload is the registration UserConfig model.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.registration.UserConfig

class UserResponse : DefaultResponse<UserConfig>()
