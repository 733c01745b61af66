/*
 * Shows one currency's last prices across exchanges, with pull-to-refresh. The currency comes from
 * the fragment arguments. onResume and each pull ask the shared market provider to sync that
 * currency. The provider answers through syncObservable, which reloads the adapter from its
 * last-price list and emits on updateStatus, or through errorObservable, which empties the list.
 * Both paths call refreshComplete to end the pull gesture.
 */
package io.cex.cex.ui.market.exchanges.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.views.refresh.PullToRefreshHeaderView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_exchange_tab.*

import javax.inject.Inject
import javax.inject.Named

class ExchangeTabFragment : BaseFragment() {

    /**
     * Receives an empty signal after each successful reload. It is set by the inject call at the
     * start of onViewCreated, before the subscriptions below can use it.
     */
    @Inject
    @field:Named("status_update")
    lateinit var updateStatus: PublishSubject<Any>

    private lateinit var currency: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exchange_tab, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.getMarketComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        // Both the arguments bundle and its "currency" string must be present, or the !! throws
        // NullPointerException.
        currency = arguments!!.getString("currency")!!

        swipeLayout.apply {
            setCustomHeadview(PullToRefreshHeaderView(activity as Context))
            setOnRefreshListener { syncCurrencyData() }
        }

        val exchangeAdapter = ExchangeDataAdapter()
        fetRecyclerView.apply {
            adapter = exchangeAdapter
            addItemDecoration(GradientDivider(context))
            clipToPadding = false
        }

        sharedSessionDataStorage
                .marketProvider.syncObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .doOnSubscribe { exchangeAdapter.setItems(sharedSessionDataStorage.marketProvider.getLastPriceMarketList(currency)) }
                .subscribe {
                    synchronized(this) {
                        exchangeAdapter.setItems(sharedSessionDataStorage.marketProvider.getLastPriceMarketList(currency))
                        swipeLayout.refreshComplete()
                        updateStatus.onNext(Any())
                    }
                }

        sharedSessionDataStorage
                .marketProvider.errorObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // On any error the rows are removed and the whole list is redrawn, which
                    // leaves an empty list until the next successful sync.
                    exchangeAdapter.items.clear()
                    exchangeAdapter.notifyDataSetChanged()
                    swipeLayout.refreshComplete()
                }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment requests fresh data.
        syncCurrencyData()
    }

    private fun syncCurrencyData() {
        sharedSessionDataStorage.marketProvider.syncCurrencyData(currency)
    }
}
