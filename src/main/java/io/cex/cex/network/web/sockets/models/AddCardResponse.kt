/*
 * Socket response with event, scope, type and src fields and an AddCard payload through
 * TBaseResponse.
 */
package io.cex.cex.network.web.sockets.models

class AddCardResponse(val event : String, val scope : String, val type : String?, val src : String) : TBaseResponse<AddCard>()
