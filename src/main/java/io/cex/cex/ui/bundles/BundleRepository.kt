/*
 * Keeps the latest bundle list and bundle limits pushed over the socket in Realm, and wraps the
 * bundle buy, sell, status and notifier exchanges as observables. The two sync methods send a
 * request and then listen for pushes; each push replaces all stored rows of its type with one new
 * row, which firstStored re-emits to getBundles and getBundleLimits. The request methods build an
 * observable on a reply queue, mark each reply read, and send their request inside also, so the
 * request goes out when the method is called, not when someone subscribes. Limits are rounded per
 * currency profile before they are stored.
 */
package io.cex.cex.ui.bundles

import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.bundles.BundleLimit
import io.cex.cex.models.bundles.BundleLimitMap
import io.cex.cex.models.bundles.BundleLimitString
import io.cex.cex.models.bundles.BundleString
import io.cex.cex.models.bundles.FokBundlesMap
import io.cex.cex.models.bundles.RequestBundleLimit
import io.cex.cex.models.bundles.RequestFokBundles
import io.cex.cex.network.requests.BundleId
import io.cex.cex.network.requests.BundleInfo
import io.cex.cex.network.requests.BundleInfoRequest
import io.cex.cex.network.requests.BundleRequest
import io.cex.cex.network.requests.BuyBundle
import io.cex.cex.network.requests.BuyBundleFromCard
import io.cex.cex.network.requests.CryptoNotifierAccepted
import io.cex.cex.network.requests.SellBundle
import io.cex.cex.network.web.sockets.SocketCommunicator
import io.cex.cex.ui.trade.ValidateUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import java.math.BigDecimal

class BundleRepository(private val socketCommunicator: SocketCommunicator,
                       private val configurationProvider: IConfigurationProvider,
                       private val validateUtils: ValidateUtils) {

    fun syncBundles() {
        socketCommunicator.addRequest(RequestFokBundles())
        socketCommunicator.subscribeToBundles()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bundles: String ->
                    val bundleString = BundleString(bundles)
                    // Old rows are deleted first so the single remaining row is the latest push,
                    // which is the row firstStored picks with first().
                    deleteAllBundles()
                    putBundle(bundleString)
                }
    }

    /**
     * Emits nothing until a BundleString row exists, then emits again on every change to the
     * stored rows.
     */
    fun getBundles(): Observable<FokBundlesMap> = firstStored(BundleString::class.java)
            .map { it.getFokBundlesMap() }
            .observeOn(AndroidSchedulers.mainThread())

    fun syncBundleLimits() {
        socketCommunicator.addRequest(RequestBundleLimit())
        socketCommunicator.subscribeToBundleLimits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bundleLimits: String ->
                    val bundleLimitMap = BundleLimitString(bundleLimits).getBundleLimitMap()!!
                    convertBundleLimits(bundleLimitMap)
                    val bundleLimitString = BundleLimitString().getBundleLimitString(bundleLimitMap)
                    deleteAllBundleLimits()
                    putBundleLimit(bundleLimitString)
                }
    }

    fun getBundleLimits(): Observable<BundleLimitMap> = firstStored(BundleLimitString::class.java)
            .map { it.getBundleLimitMap()!! }

    /** The first stored [type] row, again on each change to it. */
    private fun <T : RealmModel> firstStored(type: Class<T>): Observable<T> {
        // defer opens a Realm instance for each subscriber, and doOnDispose closes it. The async
        // query first emits results that are not yet loaded, and empty results are also dropped,
        // so subscribers only ever see an existing row.
        return Observable.defer { Observable.just(Realm.getDefaultInstance()) }.flatMap { realm ->
            realm.where(type)
                    .findAllAsync()
                    .asFlowable()
                    .toObservable()
                    .filter { it.isLoaded }
                    .filter { !it.isEmpty() }
                    .map { it.first()!! }
                    .doOnDispose { realm.close() }
        }
    }

    /**
     * The accepted request is sent as soon as this method runs. Only true replies are marked read
     * through cryptoNotifierRead; false replies pass through unmarked.
     */
    fun subscribeToCryptoNotifier(): Observable<Boolean> {
        return socketCommunicator.subscribeToCryptoNotifierAcceptedQueue()
                .doOnNext { successRead: Boolean ->
                    if (successRead) {
                        socketCommunicator.cryptoNotifierRead()
                    }
                }
                .also {
                    socketCommunicator.addRequest(CryptoNotifierAccepted())
                }
    }

    /**
     * Only the card path sends dossierId, instrumentId and provider. The pair goes out as a
     * two-element list of first then second, and every reply is marked read with bundleIdRead.
     */
    fun buyBundle(s1: String, s2: String, pair: Pair<String, String>,
                  buyFromCard: Boolean,
                  dossierId: String? = null,
                  instrumentId: String? = null,
                  provider: String? = null): Observable<RxTransport<BundleId>> {
        return socketCommunicator.subscribeToBuyBundleQueue()
                .doOnNext { socketCommunicator.bundleIdRead() }
                .also {
                    if (buyFromCard) {
                        socketCommunicator.addRequest(BundleRequest(BuyBundleFromCard(s1, s2, pair.toList(), dossierId = dossierId, instrumentId = instrumentId, provider = provider)))
                    } else {
                        socketCommunicator.addRequest(BundleRequest(BuyBundle(s1, s2, pair.toList())))
                    }
                }
    }

    /**
     * Sell replies come on the same queue that buyBundle listens to, and each reply is marked read
     * the same way.
     */
    fun sellBundle(s1: String, s2: String, pair: Pair<String, String>): Observable<RxTransport<BundleId>> {
        return socketCommunicator.subscribeToBuyBundleQueue()
                .doOnNext { socketCommunicator.bundleIdRead() }
                .also {
                    socketCommunicator.addRequest(BundleRequest(SellBundle(s1, s2, pair.toList())))
                }
    }

    /**
     * Sends no request and only listens; only true events are marked read.
     */
    fun listenOrderExecuted(): Observable<Boolean> {
        return socketCommunicator.subscribeToOrderExecutedEventQueue()
                .doOnNext { successRead: Boolean ->
                    if (successRead) {
                        socketCommunicator.bundleOrderExecutedRead()
                    }
                }
    }

    /**
     * Check bundle status
     */
    fun bundleInfo(bundleId: BundleId): Observable<RxTransport<BundleInfo>> {
        return socketCommunicator.subscribeToBundleInfoQueue()
                .doOnNext { socketCommunicator.bundleInfoRead() }
                .also {
                    socketCommunicator.addRequest(BundleInfoRequest(bundleId))
                }
    }

    /**
     * Changes the BundleLimit values inside the given map and returns nothing.
     */
    private fun convertBundleLimits(bundleLimitMap: BundleLimitMap) {
        for (entry in bundleLimitMap) {
            val currencyPair = entry.key
            val bundleLimit = entry.value
            convertBundleLimitPair(currencyPair, bundleLimit)
        }
    }

    private fun convertBundleLimitPair(currencyPair: String, bundleLimit: BundleLimit) {
        val currencyProfile = configurationProvider.getCurrencyProfileByCode(currencyPair)
        if (currencyProfile != null) {
            // A value of -1.0 is left as it is. Any other min or max is replaced by formatAmount's
            // string read back as a Double. For example, min -1.0 stays -1.0 and max stays
            // unchanged only when it is also -1.0.
            if (bundleLimit.min != -1.0) {
                val minLimit = validateUtils.formatAmount(currencyProfile, bundleLimit.min.toString())
                bundleLimit.min = BigDecimal(minLimit).toDouble()
            }
            if (bundleLimit.max != -1.0) {
                val maxLimit = validateUtils.formatAmount(currencyProfile, bundleLimit.max.toString())
                bundleLimit.max = BigDecimal(maxLimit).toDouble()
            }
        } else {
            // With no profile the pair's limits are still stored, just unrounded.
            Logr.e("Not found currency profile for $currencyPair")
        }
    }

    private fun deleteAllBundles() {
        // Rows that are no longer valid are skipped before deletion. use closes the instance after
        // the transaction ends.
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            realm.where(BundleString::class.java)
                    .findAll()
                    .filter { RealmObject.isValid(it) }
                    .forEach { RealmObject.deleteFromRealm(it) }
        } }
    }

    private fun putBundle(bundleString: BundleString) {
        // copyToRealm stores a managed copy; the passed object itself stays unmanaged.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.copyToRealm(bundleString) } }
    }

    private fun deleteAllBundleLimits() {
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            realm.where(BundleLimitString::class.java)
                    .findAll()
                    .filter { RealmObject.isValid(it) }
                    .forEach { RealmObject.deleteFromRealm(it) }
        } }
    }

    private fun putBundleLimit(bundleLimitString: BundleLimitString) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.copyToRealm(bundleLimitString) } }
    }

}
