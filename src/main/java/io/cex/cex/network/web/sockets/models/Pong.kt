/*
 * Reply message whose e field defaults to the PONG constant.
 */
package io.cex.cex.network.web.sockets.models

class Pong(var e: String = PONG)
