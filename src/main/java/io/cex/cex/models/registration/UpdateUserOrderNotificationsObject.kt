/*
 * Request body for order notifications; if the flag is omitted, it defaults to false.
 */
package io.cex.cex.models.registration

class UpdateUserOrderNotificationsObject(
    val isOrderNotificationEnabled: Boolean = false
) : BaseUserInfoRequestObject()
