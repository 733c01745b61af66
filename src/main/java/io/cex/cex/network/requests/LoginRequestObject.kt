/*
 * Login body with email, password and captcha. Its event field e defaults to "login", and the
 * device fields are inherited from DeviceInfoObject.
 */
package io.cex.cex.network.requests

class LoginRequestObject(
    val email: String,
    val password: String,
    val captcha: String,
    val e: String = "login"
) : DeviceInfoObject()
