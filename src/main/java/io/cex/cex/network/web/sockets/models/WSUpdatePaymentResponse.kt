/*
 * Concrete TBaseResponse subclass that fixes its type argument to UpdatePayment.
 */
package io.cex.cex.network.web.sockets.models

class WSUpdatePaymentResponse : TBaseResponse<UpdatePayment>()
