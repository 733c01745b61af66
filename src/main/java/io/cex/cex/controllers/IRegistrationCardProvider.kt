/*
 * Declares the card-registration contract. Mutable state such as country, currency, verification
 * flags and the current card is held in properties. Each server step (adding a card, BIN lookup,
 * state and county lists, user and extended-parameter updates, dossier submission, CVV and amount
 * checks) returns an RxJava Observable. Extended parameters travel as maps keyed by name.
 */
package io.cex.cex.controllers

import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.models.BinInfo
import io.cex.cex.models.Card
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.models.State
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.ExtParamsResponse
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.Pair

@OpenForTesting
interface IRegistrationCardProvider {

    /**
     * A BehaviorSubject replays its latest item to each new subscriber, so late observers still
     * receive the last value pushed.
     */
    val bus: BehaviorSubject<Any>
    var countryISO: String
    var csCurrency: String
    var extendedParameters: String
    var mTLStates: List<String>
    var stateCode: LinkedHashMap<String, String>
    var isVerified: Boolean
    var isCorrection: Boolean
    var isNeedExtraParams: Boolean
    var card: Card?
    val isVisa: Boolean
    fun getExpDate(): String
    /**
     * Because this returns an ObservableTransformer, it is applied with compose() to a stream of
     * kotlin.Pair string pairs rather than called with the data directly.
     */
    fun uploadPhoto(): ObservableTransformer<Pair<String, String>, DefaultResponse<Any>>
    /**
     * expYear is nullable while expMonth is not, and extendedParameters nests a string map under
     * each outer key.
     */
    fun addCard(holderName: String, cardNumber: String, expMonth: String, expYear: String?, extendedParameters: Map<String, HashMap<String, String>>): Observable<Card>
    fun cardApproved()
    fun requestBinInfoObservable(cardNumber: String): Observable<BinInfo>

    fun uploadStateConfiguration(): Observable<List<State>?>

    fun updateUserData(iso: String, map: HashMap<String, String>): Observable<ManageCardResponse>

    fun updateExtendedParameters(map: HashMap<String, String>, dossierId: String): Observable<ManageCardResponse>

    fun getExtParameters(extendedParameters: String) : Observable<ExtParamsResponse>

    fun submitCardDossier(dossierId: String,  applicationSource: String?): Observable<ManageCardResponse>

    fun submitCvv(currency: String, dossierId: String, cvv: String, provider: String, instumentId: String): Observable<ManageCardResponse>

    fun subscribeToCheckSumExpire(): Observable<Boolean>

    fun subscribeToDossierStatus(dossierId: String): Observable<Boolean>

    fun countyList(state: String): Observable<ArrayList<String>>

    fun verifyCardInfo(csEnteredAmount: String, applicationSource: String?): Observable<ManageCardResponse>
}
