/*
 * Response wrapper whose data is a Type with method, URL and parameters.
 */
package io.cex.cex.network.responses

class DepositResponse : DefaultResponse<Type>()
