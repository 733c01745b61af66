/*
 * Shows the open orders for the selected trading pair in a pull-to-refresh list and keeps that
 * list current. The list is reloaded on pull-to-refresh and on each new pair emitted by shared
 * session storage. Both reloads go through syncData, which fetches orders and keeps those matching
 * the current pair. Socket order updates then patch the adapter in place. A cancel-all button,
 * shown only while more than one order is listed, asks for confirmation and then cancels by
 * pairArray. Subclasses can override syncData, pairArray and cancelAllOrdersMessage, and every
 * subscription is handed to the disposer to end on destroy.
 */
package io.cex.cex.ui.trade.orders

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IOrdersProvider
import io.cex.cex.models.OpenOrder
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.refresh.PullToRefreshHeaderView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import kotlinx.android.synthetic.main.fragment_orders.*
import javax.inject.Inject

open class OrdersFragment : BaseFragment(R.layout.fragment_orders) {

    @Inject lateinit var ordersProvider: IOrdersProvider
    @Inject lateinit var configurationProvider: IConfigurationProvider
    @Inject lateinit var validateUtils : ValidateUtils

    private lateinit var ordersAdapter: OrdersAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection comes first so that ordersProvider and the other injected fields are set
        // before the adapter and listeners below read them.
        App.getTradeComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        swipeLayout.setCustomHeadview(PullToRefreshHeaderView(activity))
        swipeLayout.setOnRefreshListener {
            // Rows are cleared right away, before the fetch finishes; on error, doOnError stops
            // the refresh spinner and handleWithToast reports the failure.
            ordersAdapter.clear()
            syncData()
                    .observeOn(mainThread())
                    .doOnError { swipeLayout.refreshComplete() }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({
                        ordersAdapter.setOrders(it)
                        ordersAdapter.notifyDataSetChanged()
                        swipeLayout.refreshComplete()
                    }, handleWithToast())

        }

        // Tapping a row's pair makes that pair the selected one in shared storage and emits on
        // tradeTabNavController.
        ordersAdapter = OrdersAdapter(childFragmentManager, ordersProvider) { firstSymbol, secondSymbol ->
            sharedSessionDataStorage.selectNewPair(Pair(firstSymbol, secondSymbol))
            sharedSessionDataStorage.tradeTabNavController.onNext(Any())
        }

        foRecyclerView.apply {
            setHasFixedSize(true)
            adapter = ordersAdapter

            // The cast needs a LinearLayoutManager already attached to the list; the divider takes
            // its orientation.
            val dividerItemDecoration = DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation)
            ResourcesCompat.getDrawable(resources, R.drawable.shape_item_divider, context.theme)?.also {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(dividerItemDecoration)

            clipToPadding = false
            // Receives the item count. With two or more items the button is made visible first and
            // fades to alpha 1; with 0 or 1 it fades to 0 over 500 ms and is hidden when the fade
            // ends. Safe calls cover the view being gone when the callbacks run.
            onSizeChanged = { count ->
                foCancel.animate().apply {
                    duration = 500
                    withStartAction {
                        foCancel?.apply {
                            if (count > 1) show(true)
                        }
                    }
                    withEndAction {
                        foCancel?.apply {
                            show(count > 1)
                        }
                    }
                    alpha(if (count > 1) 1f else 0f).start()
                }
            }
        }

        socketCommunicator.subscribeToOrders().doOnSubscribe { disposer.disposeOnDestroy(it) }.observeOn(mainThread()).subscribe { updatedOrder ->
            if (!updatedOrder.canceled) {
                if (updatedOrder.isPartOrder) {
                    // A part-order update for an id not in the list is ignored.
                    val orderToUpdate = ordersAdapter.getOrders().firstOrNull { it.id == updatedOrder.id }
                            ?: return@subscribe
                    // Pending above zero keeps the row and redraws it with the new value, for
                    // example 0.5; zero or less, for example 0, removes the row.
                    if (updatedOrder.pending.toFloat() > 0) {
                        orderToUpdate.pending = updatedOrder.pending
                        ordersAdapter.notifyItemChanged(ordersAdapter.getOrders().indexOf(orderToUpdate))
                    } else {
                        ordersAdapter.removeById(updatedOrder.id)
                    }
                } else {
                    ordersAdapter.getOrders().apply {
                        // New orders are inserted at the top, and the list scrolls to position 0
                        // so the new row is visible.
                        add(0, updatedOrder)
                        ordersAdapter.notifyItemInserted(0)
                        (foRecyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
                    }
                }
            } else {
                ordersAdapter.removeById(updatedOrder.id)
            }
        }

        foCancel.apply {
            onClick {
                NotificationDialogFragment().apply {
                    setTitle(R.string.alert_orders_title_dialog)
                            .setMessage(cancelAllOrdersMessage)
                            .setCancelOnClickListener({
                                dialog?.dismiss()
                            }, R.string.alert_order_button_deny_dialog)
                            .setConfirmOnClickListener({
                                dialog?.dismiss()
                                // Cancels by pairArray, which this class fills with the current
                                // pair; it is nullable so overrides can change the scope.
                                ordersProvider.cancelAll(pairArray)
                            }, R.string.all_confirm)
                }.show(childFragmentManager, null)
            }
        }

        sharedSessionDataStorage.newPairObserver.toObservable()
                .flatMap {
                    // A failed reload is toasted and replaced by an empty stream, so the outer
                    // pair stream stays subscribed for later pairs.
                    syncData()
                            .doOnError(handleWithToast())
                            .onErrorResumeNext(Observable.empty<MutableList<OpenOrder>>())
                }
                .observeOn(mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    ordersAdapter.setOrders(it)
                    ordersAdapter.notifyDataSetChanged()
                    swipeLayout.refreshComplete()
                }, handleWithToast())
    }

    /**
     * Waits for a sync, ignores the value it emits, and filters the provider's openOrders by
     * symbol1 and symbol2 against the current pair. newPairObserver must already hold a value, or
     * the !! throws.
     */
    open fun syncData(): Observable<MutableList<OpenOrder>> {
        return ordersProvider.syncOpenOrders()
                .observeOn(mainThread())
                .map {
                    ordersProvider.openOrders.asSequence().filter {
                        it.symbol1 == sharedSessionDataStorage.newPairObserver.value!!.first
                                && it.symbol2 == sharedSessionDataStorage.newPairObserver.value!!.second
                    }.toMutableList()
                }
    }

    /**
     * Holds the current pair as [first, second] and fails if no pair has been selected yet.
     */
    protected open val pairArray: Array<String>?
        get() = arrayOf(sharedSessionDataStorage.newPairObserver.value!!.first, sharedSessionDataStorage.newPairObserver.value!!.second)

    /**
     * Fills the dialog message with the pair written as "first/second".
     */
    protected open val cancelAllOrdersMessage: String
        get() = R.string.alert_orders_message_dialog.valueString("${sharedSessionDataStorage.newPairObserver.value!!.first}/${sharedSessionDataStorage.newPairObserver.value!!.second}")
}
