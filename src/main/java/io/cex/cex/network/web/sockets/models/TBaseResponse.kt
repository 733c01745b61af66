/*
 * Generic response envelope with every field nullable and null by default, subclassed to fix
 * data's type.
 */
package io.cex.cex.network.web.sockets.models

open class TBaseResponse<T>(var ok: String? = null,
                            var e: String? = null,
                            var data: T? = null,
                            var oid: String? = null)
