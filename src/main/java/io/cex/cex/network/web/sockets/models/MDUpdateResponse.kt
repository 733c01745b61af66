/*
 * Socket response whose TBaseResponse payload is an MDUpdate.
 */
package io.cex.cex.network.web.sockets.models

class MDUpdateResponse : TBaseResponse<MDUpdate>()
