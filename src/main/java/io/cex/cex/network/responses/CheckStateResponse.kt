/*
 * Deprecated response wrapper whose data carries a State verification flag.
 */
package io.cex.cex.network.responses

@Deprecated(message = "new api")
class CheckStateResponse : DefaultResponse<State>()
