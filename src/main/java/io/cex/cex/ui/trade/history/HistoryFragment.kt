/*
 * Lists archived orders for the session's current pair and keeps them refreshed. Pull-to-refresh
 * and pair changes both clear the adapter and ask ordersProvider to sync. The provider's sync
 * event, filtered to currentPair, then loads getArchivedOrders into the adapter and ends the
 * refresh header. Ticker messages for the same pair feed the last price to the adapter, and row
 * clicks post a sell or buy event to the trade tab navigation stream. Each subscription is
 * registered with disposer.disposeOnDestroy.
 */
package io.cex.cex.ui.trade.history

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IOrdersProvider
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.views.refresh.PullToRefreshHeaderView
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history.*

open class HistoryFragment : BaseFragment() {
    lateinit var historyAdapter: HistoryAdapter

    @Inject
    lateinit var ordersProvider: IOrdersProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ordersProvider is injected here, so nothing may use it before this call.
        App.getTradeComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        swipeLayout.setCustomHeadview(PullToRefreshHeaderView(activity))
        swipeLayout.setOnRefreshListener { syncData() }

        historyAdapter = HistoryAdapter()

        fhRecyclerView.setHasFixedSize(true)
        fhRecyclerView.adapter = historyAdapter

        (fhRecyclerView.layoutManager as LinearLayoutManager).orientation.let {
            fhRecyclerView.addItemDecoration(DividerItemDecoration(fhRecyclerView.context, it).apply {
                ResourcesCompat
                        .getDrawable(fhRecyclerView.resources, R.drawable.shape_item_divider, fhRecyclerView.context.theme)?.let { drawable ->
                            setDrawable(
                                    drawable
                            )
                        }
            })
        }
        fhRecyclerView.clipToPadding = false

        sharedSessionDataStorage
                .newPairObserver
                .toObservable()
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    historyAdapter.clear()
                    syncData()
                }

        // Only events whose pair equals currentPair pass; for AllPairsHistoryFragment that pair is
        // two empty strings.
        ordersProvider.syncHistoryEventPublisher()
                .filter { syncHistoryEvent -> syncHistoryEvent.pair == currentPair }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    val archivedOrders = ordersProvider.getArchivedOrders()
                    if (archivedOrders.isEmpty()) {
                        setNoTransactionsView()
                    } else {
                        historyAdapter.archivedOrders = ordersProvider.getArchivedOrders()
                    }
                    // This runs in both branches, so the pull-to-refresh header stops once any
                    // matching event arrives.
                    swipeLayout.refreshComplete()
                }

        // The fifth field of the ticker is its pair, which is compared as first:second, so a pair
        // (BTC, USD) matches only the ticker pair BTC:USD.
        socketCommunicator.subscribeToWsTicker()
                .filter { (_, _, _, _, pair) -> currentPair.let { p -> p != null && pair == "${p.first}:${p.second}" } }
                .map { ticker -> ticker.last }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { price ->
                    historyAdapter.lp = price
                }

        historyAdapter.listener = { order ->
            // Transaction types 100 and 101 reopen the sell form, 201 and 202 the buy form
            if (order.getTransactionType() == 100 || order.getTransactionType() == 101) {
                // For type 101 the amount comes from getAmount, and for 100 from the raw amount
                // field; a null becomes an empty string.
                sharedSessionDataStorage.tradeTabNavController.onNext(SellMarket(if (order.getTransactionType() == 101) order.getAmount() ?: "" else order.get("amount")
                        ?: ""))
            }
            if (order.getTransactionType() == 201 || order.getTransactionType() == 202) {
                // Buy reorders pass the order total rather than its amount.
                sharedSessionDataStorage.tradeTabNavController.onNext(BuyMarket(order.getTotal() ?: ""))
            }
        }
    }

    // This may be null until newPairObserver holds a value, and syncData then passes that null to
    // syncArchivedOrders.
    protected open val currentPair: Pair<String, String>?
        get() = sharedSessionDataStorage.newPairObserver.value

    private fun syncData() {
        // Clearing first keeps rows from the previous pair off screen while the sync runs.
        historyAdapter.clear()
        ordersProvider.syncArchivedOrders(currentPair)
    }

    private fun setNoTransactionsView() {
    }
}
