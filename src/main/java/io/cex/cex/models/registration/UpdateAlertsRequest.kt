/*
 * Request body that updates the user's alert settings through a PcNotifications value.
 */
package io.cex.cex.models.registration

class UpdateAlertsRequest(val pcNotifications: PcNotifications) : BaseUserInfoRequestObject()
