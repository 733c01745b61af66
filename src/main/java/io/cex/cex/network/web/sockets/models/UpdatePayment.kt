/*
 * Data class wrapping a single Payment, so it gets value equality and copy.
 */
package io.cex.cex.network.web.sockets.models

data class UpdatePayment(val payment: Payment)
