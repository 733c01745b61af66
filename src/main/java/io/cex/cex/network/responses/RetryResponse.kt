/*
 * Response wrapper whose data payload is a Retry with phone and code type.
 */
package io.cex.cex.network.responses

class RetryResponse : DefaultResponse<Retry>()
