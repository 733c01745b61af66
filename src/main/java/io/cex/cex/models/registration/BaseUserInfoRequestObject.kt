/*
 * Base request body whose e field defaults to "update_user_info" for subclasses.
 */
package io.cex.cex.models.registration

open class BaseUserInfoRequestObject(val e: String = "update_user_info")
