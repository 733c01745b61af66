/*
 * Contract for card data keyed by currency code: sync has a single-currency overload and a list
 * overload, both yielding VerificationInfo, while clear and remove return nothing.
 */
package io.cex.cex.controllers

import io.cex.cex.models.Card
import io.cex.cex.models.VerificationInfo
import io.reactivex.Observable
import java.util.ArrayList

interface ICardProvider {
    fun clear()
    fun sync(currency: String): Observable<VerificationInfo>
    fun sync(currList: List<String>): Observable<VerificationInfo>
    fun getCards(currency: String): Observable<ArrayList<Card>>
    fun getDepositCards(currency: String): Observable<List<Card>>
    fun getWithdrawalCards(currency: String): Observable<List<Card>>
    fun getCard(currency: String, dossierId: String): Observable<Card>
    fun remove(id: String)
}
