/*
 * Top-level constant "sms", which Java sees through the LoginRequestObjectKt class name.
 */
@file:JvmName("LoginRequestObjectKt")

package io.cex.cex.network.requests

const val SMS = "sms"
