/*
 * Carries a user's country and state, both nullable and mutable.
 */
package io.cex.cex.models.registration

class UserLocation constructor(var country: String? = null, var state: String? = null)
