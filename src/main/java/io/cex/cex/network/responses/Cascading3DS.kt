/*
 * Plain holder for one 3DS step, with iframe carrying string parameters.
 */
package io.cex.cex.network.responses

class Cascading3DS(
    val cexTxId: String,
    val code: String,
    val action: String,
    val nextStep: String,
    val title: String,
    val message: String,
    val iframe: Parameters
)
