/*
 * Generic socket request with an event name e, a typed data payload and an optional oid that
 * defaults to null.
 */
package io.cex.cex.network.web.sockets.models

open class CommonRequest<T>(var e: String, var data: T, var oid: String? = null)
