/*
 * Keeps a live view of the user's balances and runs the money operations on top of it: deposits,
 * withdrawals, exchanges, commissions, limits, fees, finance history and notification alerts. The
 * constructor subscribes to socket streams that overwrite or patch the inherited balance maps,
 * then signal listeners through a BehaviorSubject. Request methods build a request object, call
 * the matching network API, pass each response through errorParser and usually unwrap its data
 * field. Commissions and finance reports are cached in inherited maps, and successful withdrawals
 * call the inherited no-argument update().
 */
package io.cex.cex.controllers.impl

import com.google.gson.Gson
import io.cex.cex.app.DH
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.CVV
import io.cex.cex.models.Commission
import io.cex.cex.models.Exchange
import io.cex.cex.models.ExchangeResult
import io.cex.cex.models.FinanceReport
import io.cex.cex.models.MyFee
import io.cex.cex.models.PublicKey
import io.cex.cex.models.db.Address
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.errorParser
import io.cex.cex.network.requests.CommissionRequestObject
import io.cex.cex.network.requests.CryptoAddress
import io.cex.cex.network.requests.Deposit
import io.cex.cex.network.requests.DepositInstrument
import io.cex.cex.network.requests.DepositWalletAddress
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.requests.FinanceRequestObject
import io.cex.cex.network.requests.GooglePayRequest
import io.cex.cex.network.requests.WithdrawalCryptoRequestObject
import io.cex.cex.network.requests.WithdrawalRequestObject
import io.cex.cex.network.requests.photoHeaderBuilder
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.DepositResponse
import io.cex.cex.network.responses.LimitRequest
import io.cex.cex.network.responses.Limits
import io.cex.cex.network.responses.WithdrawalResponse
import io.cex.cex.network.web.sockets.SocketCommunicator
import io.cex.cex.network.web.sockets.models.UpdateBalance
import io.cex.cex.ui.notification.center.NotificationStatus
import io.cex.cex.ui.notification.center.NotificationType
import io.cex.cex.ui.notification.center.adapter.NotificationListItem
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.encodeToString
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.text.NumberFormat
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class BalanceProviderImplKt(val dh: DH,
                             val gson: Gson,
                             val networkManager: RxNetworkManager,
                             val socketCommunicator: SocketCommunicator,
                             val validateUtils: ValidateUtils,
                             val configurationProvider: IConfigurationProvider) : BalanceProviderImpl(networkManager, socketCommunicator){


    /**
     * Carries no data, only a "balance changed" signal; as a BehaviorSubject it replays the last
     * signal, if there was one, to each new subscriber.
     */
    private val balanceListener: BehaviorSubject<Any>
    /**
     * Shared by every getBalanceFormatted call, which changes its maximum fraction digits on each
     * use.
     */
    private val numberFormat: NumberFormat

    private fun balanceUpdated() {
        balanceListener.onNext(Any())
    }

    init {
        // Socket subscriptions live as long as this object, since their Disposables are never
        // kept.
        socketCommunicator.subscribeToUpdateBalance().subscribe({ this.update(it) }, { Logr.e(it) })
        socketCommunicator.subscribeToUpdateOBalance().subscribe({ this.updateOBalance(it) }, { Logr.e(it) })
        // A full balance snapshot replaces the whole balance object and then signals, unlike the
        // per-symbol patches above.
        socketCommunicator.subscribeToBalance().subscribe({
            balance = it
            balanceUpdated()
        }, { Logr.e(it) })
        socketCommunicator.subscribeToPaymentsEventQueue().subscribe {
            // Only approved deposits trigger a refresh; any other direction or status in the
            // payments queue is ignored.
            if (it.direction == "deposit" && it.status == "approved") {
                update()
            }
        }
        balanceListener = BehaviorSubject.create()
        numberFormat = NumberFormat.getNumberInstance().apply {
            isGroupingUsed = true
            minimumFractionDigits = 2
        }
    }

    override fun getCommission(curr: String): Commission? {
        // This map is keyed by the bare currency code, while the observable overload below stores
        // entries under a composite key, so the two lookups do not see each other's entries.
        return commissionMap[curr]
    }

    override fun update(updateBalance: UpdateBalance) {
        // The raw amount is normalised through the currency's profile before it is stored, so
        // stored strings follow that currency's formatting.
        balance.balance.set(updateBalance.symbol, validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(updateBalance.symbol), updateBalance.balance))
        balanceUpdated()
    }

    override fun updateOBalance(updateBalance: UpdateBalance) {
        // The order-balance map is patched without calling balanceUpdated, so balance listeners
        // are not told of this change.
        balance.obalance.set(updateBalance.symbol, validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(updateBalance.symbol), updateBalance.balance))
    }

    override fun fetchDepositAddress(curr: String): Observable<HashMap<String, Address>> {
        // The !! throws a NullPointerException if the currency has no deposit instruments
        // configured.
        val instruments = configurationProvider.getInstrumentsProvider()
                .getDepositInstruments(curr)!!
                .map { DepositInstrument(it.instrument, it.provider) }
        return networkManager.appApi.getDepositAddress(DepositWalletAddress(curr, instruments))
                .doOnNext { errorParser(it) }
                .map { it.data }
    }

    override fun uploadPhoto(path: String, type: String, requestID: String): Observable<DefaultResponse<Any?>> {
        // The whole file is read into memory on a new thread and sent as application/octet-stream;
        // a missing file fails the stream with an IOException.
        return Observable.just(path)
                .subscribeOn(Schedulers.newThread())
                .map { File(it).readBytes().toRequestBody("application/octet-stream".toMediaTypeOrNull()) }
                .flatMap { body -> networkManager.appApi.uploadDocs(photoHeaderBuilder(type, requestID), body) }
                .doOnNext { errorParser(it) }
    }

    override fun getBalanceFormatted(curr: String): String {
        // For example, a precision of 8 with a balance of "1234.5" gives "1,234.50" under an
        // English default locale, because the minimum of two fraction digits pads the result and
        // grouping adds the separator.
        numberFormat.maximumFractionDigits = configurationProvider.getCurrencyProfileByCode(curr).precision
        return numberFormat.format(getBalance(curr).toDouble())
    }

    override fun deposit(currency: String, amount: String, provider: String, instrumentId: String, dossierId: String, cvv: String?, bundleId: String): Observable<DepositResponse> {
        // A null or empty CVV takes the plain card deposit, with chash, rcid and cid all left
        // null; otherwise the server key is fetched first.
        return if (cvv.isNullOrEmpty()) {
            networkManager.apiCard.deposit(Deposit(currency = currency, provider = provider, amount = amount, dossierId = dossierId, chash = null, rcid = null, cid = null, instrumentId = instrumentId, bundleId = bundleId))
                    .doOnNext { errorParser(it) }
        } else {
            networkManager.appApi.serverKey(PublicKey(dh.publicKey.encodeToString(), provider, instrumentId))
                    .doOnNext { errorParser(it) }
                    .flatMap { response ->
                        // The CVV is encrypted with a secret agreed against the server's public key
                        dh.prepareToEncryption(response.data.publicKey)
                        // The agreed secret, in its encoded string form, is what serves as the
                        // encryption key bytes.
                        val commonSecret = dh.keyAgree.generateSecret().encodeToString()
                        // The 16 random bytes serve as the IV and are sent, encoded, as rcid so
                        // the server can decrypt chash.
                        val iv = dh.byteGenerator(16)
                        // The CVV is wrapped with a fresh random ID and serialized to JSON before
                        // it is encrypted.
                        val encrypted = dh.encrypt(gson.toJson(CVV(cvv, dh.generateRandomID())).toByteArray(), commonSecret.toByteArray(), iv)
                        val rcid = iv.encodeToString()
                        val chash = encrypted.encodeToString()
                        // cid ties the deposit to the server key response that the secret was
                        // agreed against.
                        networkManager.apiCard.deposit(Deposit(currency = currency, provider = provider, amount = amount, dossierId = dossierId, chash = chash, rcid = rcid, cid = response.data.id, instrumentId = instrumentId, bundleId = bundleId))
                    }
                    .doOnNext { errorParser(it) }
        }
    }

    override fun verifyGooglePay(currency: String, amount: String, provider: String, instrumentId: String, paymentToken: String, bundleId: String?): Observable<DepositResponse> {
        return networkManager.apiCard.verifyGooglePay(GooglePayRequest(currency, amount, provider, instrumentId, paymentToken, bundleId))
                .doOnNext { errorParser(it) }
    }

    override fun getCommission(curr: String, direction: Direction, instrumentID: String): Observable<Commission> {
        // On a cache hit this emits the stored value without a network call. On a miss, a response
        // with null data completes the stream empty and caches nothing. The key joins the
        // currency, the instrument and the direction's string form with colons.
        return commissionMap[curr + ":" + instrumentID + ":" + direction]?.let { Observable.just(it) }
                ?: networkManager.appApi.getCommissions(CommissionRequestObject(direction.alias, curr, instrumentID))
                        .doOnNext { errorParser(it) }
                        .filter { it.data != null }
                        .map { it.data }
                        .doOnNext { commissionMap[curr + ":" + instrumentID + ":" + direction] = it }
    }

    private fun mapper(address: String, tag: String?, requestObject: WithdrawalCryptoRequestObject) {
        // A null or empty tag becomes null, and the same value fills both the memo and the tag
        // slots, just as the address fills both address slots.
        val memos = if (tag.isNullOrEmpty()) null else tag
        val tags = if (tag.isNullOrEmpty()) null else tag
        requestObject.address = CryptoAddress(address, memos, address, tags)
    }

    override fun withdraw(curr: String, amount: String, address: String, pin: String, instrumentProvider: Pair<String, String>, tag: String?): Observable<DefaultResponse<Any?>> {
        val (instrument, provider) = instrumentProvider
        // The address is left null here and is filled in by mapper.
        var requestObject = WithdrawalCryptoRequestObject(curr, amount, null, instrument, provider, pin)
        mapper(address, tag, requestObject)
        return networkManager.appApi.withdrawal(requestObject)
                .doOnNext { errorParser(it) }
                .doOnNext {
                    // The refresh runs only after errorParser has seen the response, so it follows
                    // each emitted withdrawal response.
                    update()
                }
    }

    override fun withdraw(curr: String, amount: String, provider: String, instrumentId: String, dossierId: String, pin: String?): Observable<DefaultResponse<WithdrawalResponse>> {
        // Fiat withdrawal without a bundle; it otherwise matches the overload below, which also
        // passes bundleID.
        return networkManager.appApi.withdrawal(WithdrawalRequestObject(curr, amount, provider, instrumentId, dossierId, pin))
                .doOnNext { errorParser(it) }
                .doOnNext {
                    update()
                }
    }

    override fun withdraw(curr: String, amount: String, provider: String, instrumentId: String, dossierId: String, pin: String?, bundleID: String): Observable<DefaultResponse<WithdrawalResponse>> {
        return networkManager.appApi.withdrawal(WithdrawalRequestObject(curr, amount, provider, instrumentId, dossierId, pin, bundleID))
                .doOnNext { errorParser(it) }
                .doOnNext {
                    update()
                }
    }

    override fun requestNotificationList(): Observable<List<NotificationListItem>> {
        return networkManager.appApi.notificationCenterRequests()
                .doOnNext { errorParser(it) }
                .map { it.data }
                .map {
                    it.alertsList.map {
                        NotificationListItem(it.id, it.cardNumber,
                                when (it.type) {
                                    // The alert type is compared with the enum name lower-cased,
                                    // so "selfie_with_card" gives SELFIE_WITH_CARD, and every
                                    // other value, unknown ones included, falls back to
                                    // SELFIE_WITH_ID.
                                    NotificationType.SELFIE_WITH_CARD.name.toLowerCase() -> NotificationType.SELFIE_WITH_CARD
                                    else -> NotificationType.SELFIE_WITH_ID
                                },
                                NotificationStatus.getStatusByString(it.status))
                    }
                }
    }

    override fun getLimitsWithdrawal(curr: String): Observable<Limits> {
        // The direction strings "withdrawal" and "deposit" are passed through unchanged as
        // LimitRequest's direction.
        return getLimits(curr, "withdrawal")
    }

    override fun getLimitsDeposit(curr: String): Observable<Limits> {
        return getLimits(curr, "deposit")
    }

    override fun synchronizeFinanceHistory(curr: String): Observable<FinanceReport> {
        // Each successful fetch overwrites the cached report for that currency in
        // financeReportMap.
        return networkManager.appApi.financeLogs(FinanceRequestObject(curr, 40, "depositwithdrawstaking"))
                .doOnNext { errorParser(it) }
                .map { it.data }
                .doOnNext { financeReportMap[curr] = it }
    }

    override fun getLimits(curr: String, direction: String): Observable<Limits> {
        return networkManager.appApi.getUserLimit(LimitRequest(curr, direction))
                .doOnNext { errorParser(it) }
                .map { it.data }
    }

    override fun requestFeeObservable(): Observable<MyFee> {
        return networkManager.appApi.getFee()
                .doOnNext { errorParser(it) }
                .map { it.data }
    }

    override fun getBalanceObservable(): BehaviorSubject<Any> {
        // The same subject instance is returned each time, so a caller could also push values into
        // it.
        return balanceListener
    }

    override fun exchangeEstimate(s1: String, s2: String, amount: String): Observable<ExchangeResult> {
        // Returns the estimated result for converting amount between s1 and s2 without placing the
        // exchange; the exchange method below sends the same Exchange request to the executing
        // endpoint.
        return networkManager.appApi.exchangeEstimate(Exchange(s1, s2, amount))
                .doOnNext { errorParser(it) }
                .map { it.data }
    }

    override fun exchange(s1: String, s2: String, amount: String): Observable<ExchangeResult> {
        return networkManager.appApi.exchange(Exchange(s1, s2, amount))
                .doOnNext { errorParser(it) }
                .map { it.data }
    }
}
