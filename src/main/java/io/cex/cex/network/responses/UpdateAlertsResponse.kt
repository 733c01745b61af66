/*
 * Response wrapper whose data payload is a PcNotifications registration model.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.registration.PcNotifications

class UpdateAlertsResponse : DefaultResponse<PcNotifications>()
