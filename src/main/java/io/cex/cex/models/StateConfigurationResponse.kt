/*
 * Response type whose payload is the list of State entries.
 */
package io.cex.cex.models

import io.cex.cex.network.responses.DefaultResponse

class StateConfigurationResponse : DefaultResponse<List<State>>()
