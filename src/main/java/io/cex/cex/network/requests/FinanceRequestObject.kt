/*
 * Finance history query for one symbol. The limit defaults to 40 and the type to
 * "depositwithdrawstaking".
 */
package io.cex.cex.network.requests

class FinanceRequestObject(
	var symbol: String,
	var limit: Int = 40,
	var type: String = "depositwithdrawstaking"
)
