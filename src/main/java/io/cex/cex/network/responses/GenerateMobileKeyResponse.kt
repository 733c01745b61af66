/*
 * Response wrapper whose data payload is a Profile model.
 */
package io.cex.cex.network.responses

import io.cex.cex.ui.profile.Profile

class GenerateMobileKeyResponse : DefaultResponse<Profile>()
