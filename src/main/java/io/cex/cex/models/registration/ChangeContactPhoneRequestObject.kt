/*
 * Request that carries a new contact phone under the inherited "update_user_info" action.
 */
package io.cex.cex.models.registration

class ChangeContactPhoneRequestObject(val contactPhone: Phone) : BaseUserInfoRequestObject()
