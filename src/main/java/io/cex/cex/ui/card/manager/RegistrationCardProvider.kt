/*
 * Runs the card registration flow against the card API. It encrypts card data before adding a card
 * or asking for BIN info, uploads documents, submits CVV and verification charges, and filters
 * socket queues for dossier outcomes. Several calls read the current card's dossierId, so card
 * must be assigned before uploadPhoto, verifyCardInfo, subscribeToCheckSumExpire or the
 * card-backed properties are used. addCard and requestBinInfoObservable first fetch a server key
 * and then share cryptoRequest, and submitCvv repeats those steps inline. Results also land in
 * fields: addCard sets isVerified, requestBinInfoObservable sets countryISO, and
 * uploadStateConfiguration fills stateCode and mTLStates.
 */
package io.cex.cex.ui.card.manager

import android.content.Context
import com.google.gson.Gson
import io.cex.cex.app.DH
import io.cex.cex.app.utils.DateFormatterUtils
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.models.AddCardParams
import io.cex.cex.models.BinInfo
import io.cex.cex.models.CVV
import io.cex.cex.models.Card
import io.cex.cex.models.CardType
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.models.PublicKey
import io.cex.cex.models.SaveCardRequestObject
import io.cex.cex.models.StateVerification
import io.cex.cex.models.UpdateRequestObject
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.errorParser
import io.cex.cex.network.requests.CheckExtParameters
import io.cex.cex.network.requests.CryptoRequest
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.requests.Dossier
import io.cex.cex.network.requests.SubmitCvvRequest
import io.cex.cex.network.requests.SubmitDossier
import io.cex.cex.network.requests.SubmitVerificationCharge
import io.cex.cex.network.requests.SubmitVerificationChargeRequest
import io.cex.cex.network.requests.UpdateExtendedParameters
import io.cex.cex.network.requests.UpdateExtendedParametersRequest
import io.cex.cex.network.requests.VerificationInfoRequestRequest
import io.cex.cex.network.requests.authHeaderBuilder
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.ExtParamsResponse
import io.cex.cex.network.web.sockets.SocketCommunicator
import io.cex.cex.ui.bundles.RxPretty
import io.cex.cex.ui.utils.encodeToString
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.Exceptions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import kotlin.properties.Delegates
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

@OpenForTesting
class RegistrationCardProvider(
    val context: Context,
    var manager: RxNetworkManager,
    val dh: DH,
    val gson: Gson,
    val socketCommunicator: SocketCommunicator,
    val dateFormatter: DateFormatterUtils
) : IRegistrationCardProvider {

    /**
     * Current card; every read here uses !!, so a null card makes those members throw
     * NullPointerException.
     */
    override var card: Card? = null
    /**
     * Written by requestBinInfoObservable from the BIN response and read by isNeedExtraParams.
     */
    override var countryISO: String = ""
    private var correction = false
    private var needExtraParams = false
    /**
     * Set by addCard from the verification response, and false when that response has null.
     */
    override var isVerified: Boolean = false
    /**
     * Names of states whose verificationAllowed is MTL; Delegates.notNull throws
     * IllegalStateException if this is read before uploadStateConfiguration has emitted.
     */
    override var mTLStates: List<String> by Delegates.notNull()
    override var extendedParameters: String by Delegates.notNull()
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a subscriber that arrives
     * after cardApproved still receives it.
     */
    override val bus = BehaviorSubject.create<Any>()

    /**
     * Maps state name to state code; LinkedHashMap keeps the order in which the server listed the
     * states.
     */
    override var stateCode: LinkedHashMap<String, String> by Delegates.notNull()

    /**
     * Each input pair is (header value, file path). The file is read whole into memory and sent as
     * an octet-stream body, with authHeaderBuilder taking the header value and the card's
     * dossierId. A response with a non-null error ends the stream with an IllegalStateException.
     */
    override fun uploadPhoto(): ObservableTransformer<Pair<String, String>, DefaultResponse<Any>> =
        ObservableTransformer {
            it.map {
                val file = File(it.second)
                val requestBody = file.readBytes().toRequestBody("application/octet-stream".toMediaTypeOrNull())
                it.first to requestBody
            }
                .flatMap {
                    // flatMap can run several uploads at once, so responses may come back in a
                    // different order from the inputs.
                    manager.apiCard.uploadDocs(authHeaderBuilder(it.first, card!!.dossierId), it.second)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                .doOnNext {
                    if (it.error != null) {
                        throw Exceptions.propagate(IllegalStateException(it.error))
                    }
                }
        }

    /**
     * Sends the map and ISO code without a dossierId, unlike updateExtendedParameters, which adds
     * one.
     */
    override fun updateUserData(iso: String, map: HashMap<String, String>): Observable<ManageCardResponse> =
        manager.apiCard.updateExtParameters(
            UpdateExtendedParametersRequest(
                UpdateExtendedParameters(
                    map
                ), iso
            )
        )

    override fun getExtParameters(extendedParameters: String): Observable<ExtParamsResponse> =
        manager.apiCard.getExtParameters(CheckExtParameters(extendedParameters))

    /**
     * Derived only from the card's status, and false when card is null; the setter's value is
     * never read by this getter.
     */
    override var isCorrection: Boolean
        get() = card?.status == "correction"
        set(isCorrection) {
            correction = isCorrection
        }

    /**
     * True only for "US" or "GB", compared case-sensitively.
     */
    override var isNeedExtraParams: Boolean
        get() = countryISO == "US" || countryISO == "GB"
        set(isNeedExtraParams) {
            needExtraParams = isNeedExtraParams
        }

    /**
     * cache applies to the Observable built by this one call, so each call to countyList makes its
     * own request. A state missing from the returned map throws NullPointerException.
     */
    override fun countyList(state: String): Observable<ArrayList<String>> = manager.apiCard.countyList()
        .subscribeOn(Schedulers.io())
        .cache()
        .map { it.data }
        .map { it[state]!! }

    /**
     * Reads and writes straight through to card, so card must be non-null both ways.
     */
    override var csCurrency: String
        get() = card!!.csCurrency
        set(value) {
            card!!.csCurrency = value
        }

    /**
     * Emits a bare marker object; subscribers react to the event itself, not to its value.
     */
    override fun cardApproved() {
        bus.onNext(Any())
    }

    /**
     * For expMonth "7" and expYear "2027" this gives "7/27"; the month is not zero-padded.
     */
    override fun getExpDate() = "${card!!.expMonth}/${card!!.expYear.takeLast(2)}"

    override val isVisa get() = CardType.visa == card!!.cardType

    override fun updateExtendedParameters(map: HashMap<String, String>, dossierId: String): Observable<ManageCardResponse> {
        val extendedPairs = UpdateExtendedParameters(map)
        // dossierId goes into the same map as the caller's entries, so a caller key named
        // dossierId is replaced.
        extendedPairs["dossierId"] = dossierId

        return manager.apiCard.update(UpdateRequestObject(params = extendedPairs))
    }

    /**
     * Fetches a server key for our public key, encrypts the card data with it, adds the card, then
     * asks for verification info on the new dossier in USD for all directions. The trailing
     * subscribeOn(io) still moves the whole upstream chain, because subscribeOn acts on
     * subscription wherever it is placed.
     */
    override fun addCard(
        holderName: String, cardNumber: String, expMonth: String, expYear: String?,
        extendedParameters: Map<String, HashMap<String, String>>
    ): Observable<Card> = manager.appApi.serverKey(PublicKey(dh.publicKey.encodeToString())).flatMap {
        val request = cryptoRequest(
            pk = it.data.publicKey,
            pkId = it.data.id,
            cardNumber = cardNumber,
            holderName = holderName,
            expMonth = expMonth,
            expYear = expYear
        )

        manager.apiCard.add(SaveCardRequestObject(params = request, extendedParameters = extendedParameters))
    }
        .doOnNext {
            // An error string or a "rejected" status stops the chain before the verification
            // request is sent.
            if (!it.error.isNullOrEmpty()) {
                throw IllegalArgumentException(it.error)
            }
            if (it.data?.status == "rejected") {
                throw IllegalStateException("rejected")
            }
        }
        .flatMap {
            // The stream's value is the first card in this response converted with from(). An
            // empty cards list makes first() throw NoSuchElementException.
            manager.apiCard.verifyCardInfo(
                VerificationInfoRequestRequest(
                    currency = "USD",
                    direction = Direction.ALL.alias,
                    dossierId = it.data.dossierId
                )
            )
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { isVerified = it.data.isVerified ?: false }
        .map { it.data.cards?.first()?.from()!! }

    /**
     * Prepares dh with the server key and encodes the generated secret as a string, whose UTF-8
     * bytes become the key argument to encrypt. The value from dh.byteGenerator(16) is passed to
     * encrypt and also sent along. CryptoRequest receives, in order, the encoded byteGenerator
     * value, the encoded ciphertext and pkId.
     */
    private fun cryptoRequest(
        pk: String,
        pkId: String,
        cardNumber: String,
        holderName: String?,
        expMonth: String?,
        expYear: String?
    ): CryptoRequest =
        dh.prepareToEncryption(pk)
            .run { dh.keyAgree.generateSecret().encodeToString() }
            .let { sharedSecret ->
                sharedSecret to dh.byteGenerator(16)
            }
            .let { pair ->
                pair.second to dh.run {
                    // The expiry date is sent only when both parts are present; BIN lookups pass
                    // null for both.
                    val expDate = if (expYear != null && expMonth != null) {
                        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                        // Calendar months are zero-based, so expYear "2027" with expMonth "03"
                        // sets year 2027, month index 2, day 1, in UTC. toInt throws
                        // NumberFormatException on non-numeric input.
                        calendar.set(expYear.toInt(), expMonth.toInt() - 1, 1)
                        dateFormatter.formatToUtcDate(calendar)
                    } else {
                        null
                    }

                    // generateRandomID adds a fresh ID to the JSON, so the same card details never
                    // encrypt from identical plaintext.
                    encrypt(
                        gson.toJson(AddCardParams(holderName, cardNumber, expDate, generateRandomID())).toByteArray(Charsets.UTF_8),
                        pair.first.toByteArray(Charsets.UTF_8),
                        pair.second
                    )
                }
            }
            .run {
                CryptoRequest(
                    second.encodeToString(),
                    first.encodeToString(),
                    pkId
                )
            }

    /**
     * Each emission rebuilds both stateCode and mTLStates from the same list, so they stay
     * consistent with each other.
     */
    override fun uploadStateConfiguration() = manager.apiCard.stateUSList().map { it.data }.doOnNext { all ->
        stateCode = all.associateTo(LinkedHashMap()) { it.name to it.code }
        mTLStates = all.filter { it.verificationAllowed == StateVerification.MTL }.map { it.name }
    }

    override fun submitCvv(
        currency: String, dossierId: String, cvv: String,
        provider: String, instumentId: String
    ): Observable<ManageCardResponse> = manager.appApi.serverKey(
        PublicKey(dh.publicKey.encodeToString(), provider, instumentId)
    ).flatMap {
        // Repeats cryptoRequest's key and encryption steps with the CVV plus a random ID as the
        // JSON. Here the server key is requested with the provider and instrument ID as well.
        dh.prepareToEncryption(it.data.publicKey)
        val sharedKey = dh.keyAgree.generateSecret().encodeToString()
        val iv = dh.byteGenerator(16)
        val encodedCvv = dh.encrypt(
            gson.toJson(CVV(cvv, dh.generateRandomID())).toByteArray(Charsets.UTF_8),
            sharedKey.toByteArray(Charsets.UTF_8),
            iv
        )
        // cid is the server key id, rcid the encoded byteGenerator value and chash the ciphertext,
        // which is the same split cryptoRequest makes.
        manager.apiCard.submitCvv(
            SubmitCvvRequest(
                currency, dossierId,
                cid = it.data.id,
                rcid = iv.encodeToString(),
                chash = encodedCvv.encodeToString(),
                provider = provider,
                instrumentId = instumentId
            )
        )
    }
        .doOnNext { if (it.status == DefaultResponse.EStatus.error) throw IllegalStateException(it.error) }

    /**
     * The dossierId comes from card, not from a parameter, and the amount is sent exactly as the
     * caller passed it.
     */
    override fun verifyCardInfo(csEnteredAmount: String, applicationSource: String?): Observable<ManageCardResponse> =
        manager.apiCard.verificationCharge(
            SubmitVerificationChargeRequest(
                SubmitVerificationCharge(
                    card!!.dossierId,
                    csEnteredAmount,
                    applicationSource
                )
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike verifyCardInfo, the dossierId is passed in, so this does not read card; it uses the
     * same io-to-main thread switch.
     */
    override fun submitCardDossier(dossierId: String, applicationSource: String?): Observable<ManageCardResponse> =
        manager.apiCard.submitCardDossier(
            SubmitDossier(
                Dossier(
                    dossierId, applicationSource
                )
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Only messages whose first payload value, as a string, equals dossierId pass. The result is
     * true when the extracted second value is "approve" and false for any other value.
     */
    override fun subscribeToDossierStatus(dossierId: String): Observable<Boolean> {
        return socketCommunicator.subscribeToCardSuccessDossierQueue()
            .filter { it.payload?.first.toString() == dossierId }
            .map { RxPretty.extractPayload(it).second == "approve" }
    }

    /**
     * card's dossierId is read again for every message, so reassigning card changes which messages
     * match.
     */
    override fun subscribeToCheckSumExpire(): Observable<Boolean> {
        return socketCommunicator.subscribeToCheckSumExpiredQueue()
            .filter { it.payload?.first.toString() == card!!.dossierId }
            .map { RxPretty.extractPayload(it).second == "expired" }
    }

    override fun requestBinInfoObservable(cardNumber: String): Observable<BinInfo> =
        manager.appApi.serverKey(PublicKey(dh.publicKey.encodeToString())).flatMap {
            val request = cryptoRequest(
                pk = it.data.publicKey,
                pkId = it.data.id,
                cardNumber = cardNumber,
                holderName = null,
                expMonth = null,
                expYear = null
            )

            // errorParser runs on each response before its data is taken. countryISO is then
            // overwritten with the BIN's country, which isNeedExtraParams reads.
            manager.apiCard.getBinInfo(SaveCardRequestObject(params = request)).doOnNext { errorParser(it) }
                .map { it.data }.doOnNext { countryISO = it.countryISO }
        }

}
