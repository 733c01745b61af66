/*
 * Contract for currency conversion: convert and approximate take the amount as a String and return
 * an Observable ExchangeResult, while configuration lookups return synchronously.
 */
package io.cex.cex.controllers

import io.cex.cex.models.ExchangeCurrencyConfig
import io.cex.cex.models.ExchangeResult
import io.reactivex.Observable

interface IConvertProvider {

    val subscribeCurrencyFrom: Observable<Set<String>>

    fun convert(currencyFrom: String, currencyTo: String, amount: String): Observable<ExchangeResult>
    fun approximate(currencyFrom: String, currencyTo: String, amount: String): Observable<ExchangeResult>
    fun configuration(): MutableMap<String, MutableList<ExchangeCurrencyConfig>>
    /**
     * The nullable result lets implementations return null when no configuration matches the pair.
     */
    fun configurationByPair(curr1: String, curr2: String): ExchangeCurrencyConfig?
    var exchangeResult: ExchangeResult?

}
