/*
 * Shows a list of market tickers that the user narrows either by picking a quote currency in a
 * selector or by typing a search, with sort chips, pull-to-refresh, favorites editing and chart
 * navigation. Search text and selector clicks feed one reactive stream. Each new filter switches
 * to the market provider's ticker observable, filters the list for the current mode, sets the
 * layout state, numbers the tickers and hands a copy to the adapter. Opening favorites or charts
 * goes through startActivityForResult. The request codes in the companion object then decide
 * whether the tickers are resynced or a navigation event is posted.
 */
package io.cex.cex.ui.market.own

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.pxToDp
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IMarketProvider
import io.cex.cex.models.isFeatured
import io.cex.cex.network.web.sockets.models.Ticker
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.charts.ChartActivity
import io.cex.cex.ui.market.own.favorites.FavoriteItemDecorator
import io.cex.cex.ui.market.own.favorites.FavoritesActivity
import io.cex.cex.ui.trade.PairSelectorRecycleView
import io.cex.cex.ui.trade.TradeFragment
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.clickRx
import io.cex.cex.ui.views.refresh.PullToRefreshHeaderView
import io.cex.cex.ui.views.textChangedRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_own_market.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

open class OwnMarketFragment : BaseFragment(R.layout.fragment_own_market) {


    @Inject
    lateinit var marketProvider: IMarketProvider

    @Inject
    @field:Named("edit_favs")
    lateinit var updateFavsSubject: PublishSubject<Any>

    @Inject
    @field:Named("status_update")
    lateinit var updateStatus: PublishSubject<Any>

    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    private lateinit var favoriteItemDecorator: FavoriteItemDecorator
    lateinit var dataAdapter: OwnMarketDataAdapter
    private val orderList: Map<String, Int> = mapOf(
        "BTC" to 0,
        "USD" to 1,
        "EUR" to 2,
        "GBP" to 4,
        "RUB" to 5
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Injection runs first so the lateinit fields are set before anything below reads them.
        App.getMarketComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        stateConstraintLayout.loadLayoutDescription(R.xml.data_states)

        val sortAdapter = SortAdapter()
        sortAdapter.list = listOf(R.string.sort_origin, R.string.sort_abc, R.string.sort_price_change_desc, R.string.sort_price_change)

        sortList.adapter = sortAdapter
        sortList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

        // Each chip gets this spare width split into itemCount*2 equal side paddings. At 1080px
        // width, density 3 and no padding, 1080-720=360, and 360/8=45px becomes 15dp per side.
        val calcWidth = resources.displayMetrics.widthPixels - dpToPx(240) - sortList.paddingRight - sortList.paddingLeft
        sortList.addItemDecoration(
            PairSelectorRecycleView.PaddingDecorator(
                pxToDp((calcWidth) / (sortAdapter.itemCount * 2)),
                4,
                pxToDp((calcWidth) / (sortAdapter.itemCount * 2)),
                4
            )
        )
        sortList.show(false)

        dataAdapter = OwnMarketDataAdapter(configurationProvider, remoteConfig)
        favoriteItemDecorator = FavoriteItemDecorator(context)

        sortAdapter.onClickObservable.subscribe {
            dataAdapter.sort(it.item)
            fomRecyclerView.layoutManager!!.smoothScrollToPosition(fomRecyclerView, null, 0)
        }

        fomSwipeLayout.let {
            it.setCustomHeadview(PullToRefreshHeaderView(it.context))
            it.setOnRefreshListener {
                syncMarketData()
            }
        }

        fomRecyclerView.let {
            it.adapter = dataAdapter
            it.addItemDecoration(GradientDivider(it.context))
            it.clipToPadding = false
        }

        fomPairSelector.run {
            // The selector lists each pair's symbol2 that has a currency profile, without
            // duplicates, ranked by orderList. Codes absent from orderList get 1000, so they come
            // last in their original pair order.
            setData(configurationProvider.currencyProfile.pairs.asSequence().map { it.symbol2 }.filter {
                configurationProvider.getCurrencyProfileByCode(it) != null
            }.distinct().sortedBy { orderList[it] ?: 1000 } .toList())
        }

        // The injected subject and the add-favorites button both open the favorites screen, and
        // throttleFirst drops repeats within two seconds.
        updateFavsSubject
            .mergeWith(fomBtnAddFavs.clickRx())
            .throttleFirst(2, TimeUnit.SECONDS)
            .doOnSubscribe(disposer::disposeOnDestroy)
            .subscribe {
                editFavs()
            }

        stateConstraintLayout.setState(R.id.loading, 0, 0)

        // The emitted string w is either the search text or the selected selector item. switchMap
        // drops the previous ticker subscription whenever either changes.
        Observable.merge(searchView.textChangedRx(), fomPairSelector.onClickObservable.map { it.item })
            .switchMap { w ->
                marketProvider.getTickerListObservable().observeOn(AndroidSchedulers.mainThread()).map { tickerList ->
                    when {
                        fomPairSelector.isVisible -> {
                            // The decoration is removed before each pass and re-added only in the
                            // suffix branch, so it is never attached twice.
                            fomRecyclerView.removeItemDecoration(favoriteItemDecorator)
                            // Position 0 for an authorized user shows only the user's favorite
                            // pairs. Otherwise pairs ending in w are kept, ignoring case, and
                            // featured ones are ordered first because o2 is compared against o1.
                            // The !! requires every such pair to have a pair profile.
                            if (fomPairSelector.selected() == 0 && credentialStorage.isAuthorized()) {
                                tickerList.filter { credentialStorage.getCurrentUserConfig()?.user?.favoritePairs?.contains(it.pair) == true }
                            } else {
                                fomRecyclerView.addItemDecoration(favoriteItemDecorator)
                                tickerList.filter { it.pair.endsWith(w, true) }.sortedWith(
                                    Comparator { o1, o2 ->
                                        compareValues(
                                            configurationProvider.pairProfiles[o2.pair.tickerToPair()]!!.isFeatured,
                                            configurationProvider.pairProfiles[o1.pair.tickerToPair()]!!.isFeatured
                                        )
                                    }
                                )
                            }
                        }
                        else -> tickerList.filter {
                            // Search mode removes colons from the pair and whitespace and slashes
                            // from the query, then does a case-insensitive contains. For example,
                            // "btc / usd" becomes "btcusd", which matches "BTC:USD".
                            it.pair.replace(":", "").contains(w.trim().replace("\\s|/".toRegex(), ""), true)
                        }
                    }
                }
            }
            .doOnNext {
                // The empty state is used only for the favorites view. Every other mode shows the
                // list even when it is empty.
                if (fomPairSelector.selected() == 0 && credentialStorage.isAuthorized()) {
                    stateConstraintLayout.setState(
                        if (it.isEmpty()) {
                            R.id.empty
                        } else R.id.show,
                        0,
                        0
                    )
                } else stateConstraintLayout.setState(R.id.show, 0, 0)
            }
            .doOnSubscribe(disposer::disposeOnDestroy)
            .subscribe {
                // serialNumber records each ticker's position in the filtered list before it
                // reaches the adapter.
                it.forEachIndexed { index, ticker ->
                    ticker.serialNumber = index
                }
                dataAdapter.tickers = ArrayList(it)
                // The sort chips appear only when there is more than one ticker to order.
                sortList.show(it.size > 1)
            }

        syncMarketData()
        setDefaultState()

        fomPairSelector.selectPosition()

        dataAdapter.onClick = {
            onItemSelected(it)
            setDefaultState()
        }

        (parentFragment as TradeFragment).searchButtonObservable
            .doOnSubscribe(disposer::disposeOnDestroy)
            .subscribe {
                // The trade screen's search button swaps the search field and the selector.
                // Returning to the selector resets the search and refreshes the selector.
                searchLayout.show(!searchLayout.isVisible)
                fomPairSelector.show(!fomPairSelector.isVisible)
                if (fomPairSelector.isVisible) {
                    setDefaultState()
                    fomPairSelector.refresh()
                }
            }

        // Returning true consumes every editor action, and only the search action leaves search
        // mode.
        searchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                setDefaultState()
                fomPairSelector.refresh()
            }
            true
        }
    }

    /**
     * Returns the screen to selector mode: hides search, clears the query and closes the keyboard.
     */
    private fun setDefaultState() {
        searchLayout.show(false)
        fomPairSelector.show(true)
        searchView.text.clear()
        KeyboardUtils.hideKeyboard(searchView)
    }

    fun editFavs() {
        startActivityForResult(Intent(activity, FavoritesActivity::class.java), CODE_MANAGE_FAVS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CODE_MANAGE_FAVS -> {
                // The favorites may have changed, so the tickers are fetched again.
                syncMarketData()
            }
            CODE_VIEW_CHARTS -> {
                // A confirmed chart result posts an event on the shared trade-tab navigation
                // subject.
                sharedSessionDataStorage.tradeTabNavController.onNext(Any())
            }
        }
    }

    /**
     * Open so subclasses can replace what a tapped ticker does. The default passes the ticker as
     * the EXTRA_PAIR extra to the chart screen.
     */
    open fun onItemSelected(ticker: Ticker) {
        startActivityForResult(Intent(requireContext(), ChartActivity::class.java).apply {
            putExtras(bundleOf("EXTRA_PAIR" to ticker))
        }, CODE_VIEW_CHARTS)
    }

    private fun syncMarketData() {
        marketProvider.syncTickers {
            // The callback may arrive after the view is gone, when the synthetic reference is
            // null, so the refresh spinner is stopped through a null-checked call.
            fomSwipeLayout?.refreshComplete()
        }
    }

    companion object {
        /**
         * Request codes that tell the two activity results apart in onActivityResult.
         */
        const val CODE_MANAGE_FAVS = 0x100
        const val CODE_VIEW_CHARTS = 0x4E8
    }
}
