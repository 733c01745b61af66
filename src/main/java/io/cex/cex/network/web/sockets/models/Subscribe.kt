/*
 * Subscription message for rooms; e defaults to SUBSCRIBE and kind to "mobile".
 */
package io.cex.cex.network.web.sockets.models

open class Subscribe(val e: String = SUBSCRIBE, val rooms: Array<String>, val kind: String = "mobile")
