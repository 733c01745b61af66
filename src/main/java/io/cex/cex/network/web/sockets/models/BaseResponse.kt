/*
 * Untyped socket envelope with mutable ok, e, data and oid fields plus read-only url and event.
 */
package io.cex.cex.network.web.sockets.models

data class BaseResponse(
        var ok: String,
        var e: String,
        var data: Any,
        var oid: String,
        val url: String,
        val event: String
)
