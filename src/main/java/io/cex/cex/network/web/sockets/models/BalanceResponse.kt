/*
 * Socket response whose TBaseResponse payload is a Balance.
 */
package io.cex.cex.network.web.sockets.models

class BalanceResponse : TBaseResponse<Balance>()
