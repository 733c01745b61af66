/*
 * Fetches card verification info per currency from the network, keeps it in one shared map
 * published through a BehaviorSubject, and serves sorted and filtered card lists from that map.
 * `sync` fills the map, and `getCards` and its deposit and withdrawal filters observe it, so
 * subscribers get the current map at once and again after every change. `remove` and `clear` edit
 * the same map and re-emit it. `getCard` skips the map and asks the network directly.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.controllers.ICardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.Card
import io.cex.cex.models.VerificationInfo
import io.cex.cex.models.VerificationInfoDTO
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.requests.Dossier
import io.cex.cex.network.requests.RemoveCard
import io.cex.cex.network.requests.VerificationInfoRequestRequest
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class CardProviderImpl(val api: RxNetworkManager) : ICardProvider {

    /**
     * Ranks statuses for sorting, lower first. A status missing here, such as "expiring", maps to
     * null, and `compareValues` sorts null before any number.
     */
    internal val prior = mapOf(
            "approved" to 1,
            "pending" to 2,
            "draft" to 3,
            "correction" to 4,
            "checksum" to 5,
            "validate_checksum" to 6,
            "expired" to 7
    )

    val cache: HashMap<String, VerificationInfoDTO> = hashMapOf()

    /**
     * Seeded with `cache` itself, so `memoryCache.value` and `cache` are one map, and every
     * emission re-sends that same instance.
     */
    private val memoryCache: BehaviorSubject<HashMap<String, VerificationInfoDTO>> = BehaviorSubject.createDefault(cache)

    override fun clear() {
        cache.clear()
        memoryCache.onNext(cache)
    }

    override fun sync(currList: List<String>): Observable<VerificationInfo> {
        // `flatMap` merges the per-currency requests, so results come in arrival order, not list
        // order.
        return Observable.fromIterable(currList).flatMap {
            sync(it)
        }
    }

    override fun sync(currency: String): Observable<VerificationInfo> {
        // A response with a non-empty error is dropped without notice: the cache stays as it was
        // and nothing is emitted.
        return api.apiCard
                .verifyCardInfo(VerificationInfoRequestRequest(currency, Direction.ALL.alias))
                .filter { it.error.isNullOrEmpty() }
                .map { it.data }
                .doOnNext {
                    // The cache changes only when the new list differs from the cached one, either
                    // by a card not already cached or by a cached card no longer present.
                    if (it.cards != cache[currency]?.cards) {
                        // Both `containsAll` checks ignore order and repeats. Cached [A,B] against
                        // new [B,A] fails `!=` above, yet both checks hold, so no update is made.
                        if (cache[currency]?.cards.orEmpty().containsAll(it.cards.orEmpty()).not() ||
                                it.cards.orEmpty().containsAll(cache[currency]?.cards.orEmpty()).not()) {
                            // Edits the shared map in place and re-emits it, which wakes every
                            // `getCards` subscriber.
                            memoryCache.value!!.apply {
                                put(currency, it)
                                memoryCache.onNext(this)
                            }
                        }
                    }
                }
                .map {
                    it.from()
                }
    }

    override fun getCard(currency: String, dossierId: String): Observable<Card> {
        return api.apiCard
                .verifyCardInfo(VerificationInfoRequestRequest(currency, dossierId = dossierId))
                .map {
                    // No error filter here, and `first()` throws on an empty card list, so the
                    // stream fails.
                    it.data.from().cards.first()
                }
    }

    /**
     * The request is sent and not returned to the caller. On success, matching cards are removed
     * from every currency's entry on the main thread. Error responses are filtered out, so nothing
     * changes in that case.
     */
    override fun remove(id: String) {
        api.apiCard
                .remove(RemoveCard(Dossier(id, null)))
                .filter { it.error.isNullOrEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    memoryCache.value!!.apply {
                        values.forEach { vInfo ->
                            val card = vInfo.cards?.firstOrNull { cardDTO ->
                                cardDTO.dossierId == id
                            }

                            if (card != null) {
                                // Removes only the first card with this `dossierId` in each
                                // currency's list.
                                vInfo.cards!!.remove(card)
                            }
                        }
                        memoryCache.onNext(this)
                        Logr.i("Removed: $id")
                    }
                }, {
                    Logr.e("Error: $id")
                })
    }

    override fun getCards(currency: String): Observable<ArrayList<Card>> {
        // Re-maps on every emission of the map. An unknown currency gives an empty list.
        return memoryCache.toFlowable(BackpressureStrategy.LATEST)
                .toObservable()
                .map {
                    (it[currency]?.from()?.cards)
                            ?: ArrayList()
                }
                .doOnNext {
                    // The four sorts are stable, so the last one is the primary key. The result
                    // orders by status rank, then year, then month, then number. `toInt` throws on
                    // a non-numeric month or year.
                    if (it.size > 1) {
                        it.sortBy {
                            it.cardNumber
                        }
                    }

                    if (it.size > 1) {
                        it.sortBy {
                            it.expMonth.toInt()
                        }
                    }

                    if (it.size > 1) {
                        it.sortBy {
                            it.expYear.toInt()
                        }
                    }

                    if (it.size > 1) {
                        // Runs last so that status rank overrides the date and number order set
                        // above.
                        it.sortWith(PriorComparator(this@CardProviderImpl))
                    }
                }
    }

    /**
     * Keeps only approved or expiring cards that allow deposit, in `getCards` order.
     */
    override fun getDepositCards(currency: String): Observable<List<Card>> {
        return getCards(currency)
                .map {
                    it.filter {
                        ("approved" == it.status || "expiring" == it.status) && it.isDepositAllowed
                    }
                }
    }

    override fun getWithdrawalCards(currency: String): Observable<List<Card>> {
        return getCards(currency)
                .map {
                    it.filter {
                        ("approved" == it.status || "expiring" == it.status) && it.isWithdrawalAllowed
                    }
                }
    }
}
