/*
 * Response wrapper whose data payload is a list of strings.
 */
package io.cex.cex.network.responses

class CancelOrdersResponse :
    DefaultResponse<List<String>>()
