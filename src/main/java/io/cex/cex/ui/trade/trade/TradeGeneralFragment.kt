/*
 * Runs the spot trading screen for the selected pair: ask and bid order books, both balances, the
 * spread and a trade console, and it places buy and sell orders. A pair change from
 * newPairObserver empties the books and resyncs fee, last price, balances, console and validators.
 * A full order-book snapshot then fills the books and switches to a stream of incremental updates,
 * which updateMDList merges in. Open orders appear as a "#user_order" marker appended to matching
 * rows, recomputed after each list change. An order travels from the console through buy or sell,
 * the validators and a confirmation dialog to orderProvider, and ends in a notification and a
 * balance refresh.
 */
package io.cex.cex.ui.trade.trade

import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.recyclerview.widget.LinearLayoutManager
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.IOrdersProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.models.MyFee
import io.cex.cex.network.web.sockets.models.OrderBookList
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.finance.TextMasking
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.trade.history.BuyMarket
import io.cex.cex.ui.trade.history.SellMarket
import io.cex.cex.ui.trade.trade.validators.IError
import io.cex.cex.ui.trade.trade.validators.Validators
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.refresh.PullToRefreshHeaderTradeView
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import io.cex.cex.ui.views.trade.widget.ITradeConsoleProtocol
import io.cex.ui.components.CexItemAnimator
import io.cex.ui.components.NotificationType
import io.cex.ui.components.NotificationView
import io.cex.ui.components.StringFormatUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_trade_general.*
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import androidx.recyclerview.widget.RecyclerView

/**
 * Action names that updateMDList passes to its changeAction callback, together with the affected
 * index; the fragment's own callbacks ignore both and redraw whole lists.
 */
const val ADAPTER_ACTION_CHANGED = "changed"

const val ADAPTER_ACTION_ADD = "add"

const val ADAPTER_ACTION_REMOVE = "remove"

/**
 * List kinds for updateMDList: asks are kept in ascending price order and bids in descending
 * order, so index 0 of each holds the best price. The fragment passes the literals -2 and -1,
 * which equal these.
 */
const val TYPE_ASK = -2

const val TYPE_BID = -1

/**
 * Merges order-book update rows (price, then size) into a price-sorted list in place. A new price
 * with positive size is inserted before the first row that should follow it. An existing price is
 * replaced at its index, or removed when its size is zero or less. A zero size for an unknown
 * price does nothing. changeAction runs once for each row applied.
 */
internal fun updateMDList(
    tradeItem: ArrayList<ArrayList<String>>,
    orderBookList: ArrayList<ArrayList<String>>,
    @ListType listType: Int,
    pricePrecision: Int = 8,
    changeAction: (String, Int) -> Unit = { _, _ -> })
{
    tradeItem.forEach { item ->
        val formatedItem = arrayListOf(StringFormatUtils.formatAfterPoint(item.first(), pricePrecision), item[1])
        val price = formatedItem[0]
        val size = formatedItem[1]
        // Prices are matched as Float values after cutting to pricePrecision, so "1.10" and "1.1"
        // are the same level.
        val existEl = orderBookList.firstOrNull { it.first().toFloat() == price.toFloat() }
        if (existEl == null) {
            // Example for asks [1.0, 1.2] and an update at 1.1: the first row priced above 1.1 is
            // 1.2 at index 1, so the new row goes to index 1, giving [1.0, 1.1, 1.2]. For bids
            // [1.2, 1.0] the first row priced below 1.1 is 1.0, also at index 1. Any other list
            // type throws, but only once a row is compared, so an empty list never throws.
            val higherEl = orderBookList.firstOrNull {
                when (listType) {
                    TYPE_ASK -> it.first().toFloat() > price.toFloat()
                    TYPE_BID -> it.first().toFloat() < price.toFloat()
                    else -> throw IllegalStateException("Illegal list type")
                }
            }
            //0 size means remove element from orderbook
            if (size.toFloat() > 0) {
                //If an element that should follow the new one exists we will add new element before it
                if (higherEl != null) {
                    val index = orderBookList.indexOf(higherEl)
                    orderBookList.add(index, formatedItem)
                    changeAction(ADAPTER_ACTION_ADD, index)
                    //Otherwise add a new element in the end of list
                } else {
                    // No existing row ranks after the new price, so it becomes the worst level at
                    // the end.
                    orderBookList.add(formatedItem)
                    changeAction(ADAPTER_ACTION_ADD, orderBookList.lastIndex)
                }
            }
        } else {
            val index = orderBookList.indexOf(existEl)
            // Removing and re-adding at the same index keeps the sort order, since the price does
            // not change.
            orderBookList.removeAt(index)
            if (size.toFloat() > 0) {
                orderBookList.add(index, formatedItem)
                changeAction(ADAPTER_ACTION_CHANGED, index)
            } else {
                changeAction(ADAPTER_ACTION_REMOVE, index)
            }
        }
    }
}
/**
 * Receiver form of updateMDList; it gets its own JVM name because both functions would otherwise
 * compile to the same static signature in this file's class.
 */
@JvmName("updateMDListOf") internal fun ArrayList<ArrayList<String>>.updateMDList(orderBookList: ArrayList<ArrayList<String>>, @ListType listType: Int, pricePrecision: Int = 8, changeAction: (String, Int) -> Unit = { _, _ -> }) = updateMDList(this, orderBookList, listType, pricePrecision, changeAction)
/**
 * Scrolls to the top only for position 0; any other position leaves the list where it is.
 */
fun RecyclerView.lift(position: Int) {
    if (position == 0) {
        (layoutManager as LinearLayoutManager).scrollToPosition(position)
    }
}

/**
 * Besides being the screen, it is the console's ITradeConsoleProtocol, so buy and sell calls come
 * back here. It is also the validators' IError sink, registered in initValidator and cleared in
 * onDestroyView.
 */
class TradeGeneralFragment : BaseFragment(R.layout.fragment_trade_general), ITradeConsoleProtocol,
  IError {

  @Inject lateinit var validateUtils: ValidateUtils
  @Inject lateinit var validators: Validators
  @Inject lateinit var balanceProvider: IBalanceProvider
  @Inject lateinit var orderProvider: IOrdersProvider
  @Inject lateinit var balanceChecker: BalanceChecker
  /**
   * Last full snapshot from subscribeMDUpdate. Incremental updates change only the adapter lists,
   * not this object, so the market-order dialogs estimate from the snapshot; while it is null they
   * show nothing.
   */
  private var orderBook: OrderBookList? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The trade component fills the injected fields here, before anything in this method reads
    // them; onDestroyView releases the component again.
    App.getTradeComponent().inject(this)
    super.onViewCreated(view, savedInstanceState)

    // Tapping a row switches the console to the limit tab. It copies the row's volume into the
    // amount field and its price into the price field, leaving the cursor at the end of the
    // amount. Asks and bids behave the same and differ only in row layout.
    val adapterBid = TradeListAdapter(R.layout.item_trade) { price, volume ->
      tradeConsole.active(GeneralTradingView.TAB.LIMIT)
      tradeConsole.findViewById<EditText>(R.id.leftField).setText(volume)
      tradeConsole.findViewById<EditText>(R.id.rightField).setText(price)
      StringFormatUtils.cursorToEnd(tradeConsole.findViewById(R.id.leftField))
    }

    val adapterAsk = TradeListAdapter(R.layout.item_trade_ask) { price, volume ->
      tradeConsole.active(GeneralTradingView.TAB.LIMIT)
      tradeConsole.findViewById<EditText>(R.id.leftField).setText(volume)
      tradeConsole.findViewById<EditText>(R.id.rightField).setText(price)
      StringFormatUtils.cursorToEnd(tradeConsole.findViewById(R.id.leftField))
    }

    rvAsk.adapter = adapterAsk
    rvBid.adapter = adapterBid

    // Tapping the list header scrolls both books back to their best prices at the top.
    listHeader.onClick {
      (rvAsk.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
      (rvBid.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    swipeLayout.setCustomHeadview(PullToRefreshHeaderTradeView(activity))
    // Pull to refresh reloads fee, balances and a fresh book for the current pair. With no pair
    // yet the nullable cast yields null and nothing runs. The spinner is ended by requestFee when
    // its request terminates.
    swipeLayout.setOnRefreshListener {
      (sharedSessionDataStorage.newPairObserver.value as Pair<String, String>?)?.let { pair ->
        requestFee()
        updateBalance(pair)
        orderProvider.requestMDUpdate(pair)
      }
    }


    balanceProvider
        .balanceObservable
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe {
          // Each balance change redraws both balances for the current pair; the non-null cast
          // expects a pair to have been chosen.
          updateBalance(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>)
        }

    // A pair change empties both books before syncView, so no rows of the old pair remain while
    // the new snapshot loads.
    sharedSessionDataStorage.newPairObserver
        .toObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe { pair ->
          adapterBid.clear()
          adapterAsk.clear()
          syncView(pair)
        }

    // With supportsChangeAnimations off, changed rows are redrawn without a change animation;
    // adds, removes and moves use the durations set here.
    rvAsk.itemAnimator = CexItemAnimator().apply {
      changeDuration = 350
      addDuration = 300
      removeDuration = 300
      moveDuration = 300
      supportsChangeAnimations = false
    }
    rvBid.itemAnimator = CexItemAnimator().apply {
      changeDuration = 350
      addDuration = 300
      removeDuration = 300
      moveDuration = 300
      supportsChangeAnimations = false
    }

    // Whenever open orders change, markers are recomputed on both books and both are fully
    // redrawn.
    orderProvider.openOrderObservable
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          markOpenOrders(adapterBid)
          markOpenOrders(adapterAsk)

          adapterBid.notifyDataSetChanged()
          adapterAsk.notifyDataSetChanged()
        }



    // The snapshot stream is opened for the pair current at this moment. Each snapshot is saved in
    // orderBook and loaded into both adapters, and switchMap then starts the incremental stream. A
    // newer snapshot cancels the previous incremental stream, so updates are always merged onto
    // the latest snapshot.
    orderProvider.subscribeMDUpdate(
            sharedSessionDataStorage.newPairObserver.value as Pair<String, String>
        )
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .doOnNext { orderBook ->
          this.orderBook = orderBook
        }
        .switchMap { orderBook ->

          totalBid?.text = orderBook.buyTotal
          totalAsk?.text = orderBook.sellTotal

          totalPair1?.text = getString(
              R.string.trade_total_holder,
              (sharedSessionDataStorage.newPairObserver.value as Pair<String, String>).second
          )

          totalPair2?.text = getString(
              R.string.trade_total_holder,
              (sharedSessionDataStorage.newPairObserver.value as Pair<String, String>).first
          )

          // setData replaces both books wholesale. Spread and markers are recomputed before the
          // redraw because the new rows carry no markers.
          adapterBid.setData(orderBook.bids)
          adapterAsk.setData(orderBook.asks)

          spread(adapterAsk, adapterBid)
          markOpenOrders(adapterBid)
          markOpenOrders(adapterAsk)

          adapterBid.notifyDataSetChanged()
          adapterAsk.notifyDataSetChanged()

          // Incremental updates are subscribed anew for every snapshot, and each of these
          // subscriptions is also handed to the disposer.
          orderProvider.mdUpdateObservable
              .onBackpressureLatest()
              .toObservable()
              .doOnSubscribe { disposer.disposeOnDestroy(it) }
              .observeOn(AndroidSchedulers.mainThread())
              .doOnNext { mdUpdate ->
                if (isFragmentAlive) {
                  // An empty side is skipped. The callback ignores action and index: after every
                  // merged row it re-marks open orders and redraws the whole ask list, which
                  // restores markers that updateMDList dropped from replaced rows. The price
                  // precision is read from the current pair's profile on each update.
                  mdUpdate.asks.takeIf { it.isNotEmpty() }?.updateMDList(
                      adapterAsk.list,
                      -2,
                      sharedSessionDataStorage.getCurrencyProfilePair(
                          sharedSessionDataStorage.newPairObserver.value as Pair<String, String>
                      ).pricePrecision
                  ) { _, _ ->
                    markOpenOrders(adapterAsk)
                    adapterAsk.notifyDataSetChanged()
                  }

                  // Same merge for bids, with -1 selecting descending order.
                  mdUpdate.bids.takeIf { it.isNotEmpty() }?.updateMDList(
                      adapterBid.list,
                      -1,
                      sharedSessionDataStorage.getCurrencyProfilePair(
                          sharedSessionDataStorage.newPairObserver.value as Pair<String, String>
                      ).pricePrecision
                  ) { _, _ ->
                    markOpenOrders(adapterBid)
                    adapterBid.notifyDataSetChanged()
                  }

                }
              }
              .doOnNext { mdUpdate ->
                if (isFragmentAlive) {
                  // The spread is recomputed after both sides are merged, on every update,
                  // including those with no rows.
                  spread(adapterAsk, adapterBid)
                }
              }
        }
        .subscribe()

    // Navigation events from other tabs prefill the console. A SellMarket amount goes to the right
    // field after the right part is activated; a BuyMarket amount goes to the left field after the
    // left part is activated.
    sharedSessionDataStorage.tradeTabNavController
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe {
          if (it is SellMarket) {
            tradeConsole.activePart(GeneralTradingView.PART.RIGHT)
            tradeConsole.findViewById<EditText>(R.id.rightField).setText(it.amount)
          }
          if (it is BuyMarket) {
            tradeConsole.activePart(GeneralTradingView.PART.LEFT)
            tradeConsole.findViewById<EditText>(R.id.leftField).setText(it.amount)
          }
        }

    // Restores what onSaveInstanceState wrote under the same keys. The tab is stored by ordinal,
    // so reordering the TAB values would restore a different tab.
    if (savedInstanceState != null) {
      GeneralTradingView.TAB
          .values()[savedInstanceState.getInt("activeTab")].let {
        tradeConsole.active(it)
      }
      tradeConsole
          .findViewById<EditText>(R.id.leftField)
          .setText(savedInstanceState.getString("leftText"))
      tradeConsole
          .findViewById<EditText>(R.id.rightField)
          .setText(savedInstanceState.getString("rightText"))
    }
    // Each selection creates a new PercentSelectionHandler for this fragment and hands it the
    // chosen part.
    partSelector.listener = { part ->
      PercentSelectionHandler(this).invoke(part)
    }
  }

  /**
   * Brings markers in line with current open orders. Every "#user_order" entry is stripped first,
   * so repeated calls never pile markers up.
   */
  internal fun markOpenOrders(adapter: TradeListAdapter) {
    adapter.list.forEach { list ->
      list.removeAll { it == "#user_order" }
    }

    // Only orders whose pair equals the current pair count. Each one appends a marker to the first
    // row whose price equals its price as a Float. Two orders at one price therefore give that row
    // two markers, and an order with no matching row marks nothing.
    orderProvider.openOrders
        .asSequence()
        .filter { order ->
          sharedSessionDataStorage.newPairObserver.value == order.pair
        }
        .forEach {
          adapter.list.find { order ->
            it.price.toFloat() == order.first().toFloat()
          }?.add("#user_order")
        }
  }

  /**
   * Keeps the active tab by ordinal and the raw text of both fields for the restore in
   * onViewCreated.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt("activeTab", tradeConsole.activeTab.ordinal)
    outState.putString("leftText", tradeConsole.findViewById<EditText>(R.id.leftField).text.toString())
    outState.putString("rightText", tradeConsole.findViewById<EditText>(R.id.rightField).text.toString())
    super.onSaveInstanceState(outState)
  }

  /**
   * Index 0 of each list is its best price because asks ascend and bids descend; an empty side
   * counts as price 0. Example: a best ask of 101 and a best bid of 99 give a spread of 2. The
   * percentage is 2 / 101 * 100, about 1.9802 at four decimals. The spread is shown with the
   * pair's price precision and the right currency code.
   */
  private fun spread(tradeAdapterAsk: TradeListAdapter, tradeAdapter: TradeListAdapter) {
    val entryAsk =
      if (tradeAdapterAsk.list.lastIndex >= 0) tradeAdapterAsk.list[0] else listOf("0", "0")
    val bestAsk = entryAsk[0].toFloat()

    val entryBid =
      if (tradeAdapter.list.lastIndex >= 0) tradeAdapter.list[0] else listOf("0", "0")
    val bestBid = entryBid[0].toFloat()

    val spreadText = StringFormatUtils.formatAfterPoint(
        spread(bestAsk, bestBid).toString(),
        sharedSessionDataStorage.getCurrencyProfilePair(
            sharedSessionDataStorage.newPairObserver.value as Pair<String, String>
        ).pricePrecision
    )
    val spreadPercentText =
      StringFormatUtils.formatAfterPoint(spreadPercent(bestAsk, bestBid).toString(), 4)

    spreadValue.text =
      "$spreadText ${(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>).second} $spreadPercentText%"
  }

  /**
   * Runs on every pair change, in this order: fee, console, last-price hint, balances and finally
   * the validators' pair.
   */
  private fun syncView(pair: Pair<String, String>) {
    Logr.i("Sync trade fragment $pair")
    requestFee()
    initTradeConsole(pair)
    syncLastPrice(pair)
    updateBalance(pair)
    initValidator(pair)
  }

  private fun initValidator(pair: Pair<String, String>) {
    validators.pair = pair
    validators.errorListener = this
  }

  /**
   * Registers this fragment as the console's protocol and gives the console the pair. Totals and
   * spread show placeholders until the first snapshot arrives.
   */
  private fun initTradeConsole(
      pair: Pair<String, String>
  ) {
    tradeConsole?.setTradeProtocol(this)
    tradeConsole?.setPair(pair)
    totalBid?.text = "-"
    totalAsk?.text = "-"



    totalPair1?.text = getString(R.string.trade_total_holder, pair.second)
    totalPair2?.text = getString(R.string.trade_total_holder, pair.first)

    spreadValue.text = "- ${pair.second} -%"
  }

  /**
   * Redraws both balances for the pair and re-installs the label and balance-tap listeners. The
   * listeners capture the balances read in this call, and each call replaces the previous
   * listeners.
   */
  fun updateBalance(pair: Pair<String, String>) {
    val balanceLeft = balanceProvider.getBalance(pair.first)
    val balanceRight = balanceProvider.getBalance(pair.second)
    Logr.i("Synced balance $balanceLeft for ${pair.first} and $balanceRight for ${pair.second}")
    // Balances are shown bold in a fixed color through HTML markup.
    tvFirstSymbol?.text = HtmlCompat.fromHtml(
        "<b><font color='#0C87F2'>" +
            balanceProvider.getBalanceFormatted(pair.first) +
            "</font></b>",
        FROM_HTML_MODE_COMPACT
    )
    tvSecondSymbol?.text = HtmlCompat.fromHtml(
        "<b><font color='#0C87F2'>" +
            balanceProvider.getBalanceFormatted(pair.second) +
            "</font></b>",
        FROM_HTML_MODE_COMPACT
    )

    tvFirstCurrency?.text = pair.first
    tvSecondCurrency?.text = pair.second
    // With no active profile the amounts stay unmasked.
    TextMasking.apply(tvFirstSymbol, profileCase.activeProfile?.maskBalance ?: false)
    TextMasking.apply(tvSecondSymbol, profileCase.activeProfile?.maskBalance ?: false)

    // While balances are masked, moving a finger on the label unmasks them and any other touch
    // event masks them again, so they are visible only during a drag. The listener always consumes
    // the event.
    tvBalanceLabel.setOnTouchListener { _, event ->
      if (profileCase.activeProfile?.maskBalance == true) {
        requireView().findViewById<TextView>(R.id.tvFirstSymbol)
            .apply { TextMasking.apply(this, event.action != MotionEvent.ACTION_MOVE) }
        requireView().findViewById<TextView>(R.id.tvSecondSymbol)
            .apply { TextMasking.apply(this, event.action != MotionEvent.ACTION_MOVE) }
      }
      true
    }

    // Tapping the left balance puts the whole left balance into the console. On the limit tab it
    // becomes the amount. On the market tab it goes to the right field after the right part is
    // activated; that is the field a market sell reads. Other tabs do nothing.
    tvFirstBalance?.setOnClickListener {
      with(tradeConsole) {
        when (activeTab) {
          GeneralTradingView.TAB.LIMIT -> {
            findViewById<EditText>(R.id.leftField).setText(balanceLeft)
          }
          GeneralTradingView.TAB.MARKET -> {
            activePart(GeneralTradingView.PART.RIGHT)
            findViewById<EditText>(R.id.rightField).setText(balanceLeft)
          }
          else -> {
          }
        }
      }
    }

    // On the limit tab, tapping the right balance fills in how much left currency that balance
    // buys. A balance that parses to 0 stops here.
    tvSecondBalance?.setOnClickListener {
      with(tradeConsole) {
        when (activeTab) {
          GeneralTradingView.TAB.LIMIT -> {
            if (ValidateUtils.parseAmount(
                    sharedSessionDataStorage.getCurrencyProfileSymbol(pair.second),
                    balanceProvider.getBalance(pair.second)
                ) == 0L
            ) {
              return@setOnClickListener
            }

            // Estimate typed price
            val typedPrice = findViewById<EditText>(R.id.rightField)?.let {
              if (it.text.isEmpty())
                null
              else
                it.text
            }

            // With a typed price, the estimate uses that price, the balance and the buy fee, and
            // only the amount field changes; the last price passed to the callback is ignored.
            typedPrice?.let { typedPrice ->
              estimatePriceAndAmount(pair, balanceProvider.getBalance(pair.second)) { balance,
                _,
                leftCurrency,
                rightCurrency,
                fee,
                console ->

                val price = ValidateUtils.parseAmount(rightCurrency, typedPrice.toString())
                // The estimate is parsed back with the left profile before formatting, so the
                // field shows it in the left currency's format.
                val estimatedAmount =
                  estimateAvailableLimitBuyAmount(balance, price, fee).toString()
                console.findViewById<EditText>(R.id.leftField).setText(
                    validateUtils.formatAmount(
                        leftCurrency, ValidateUtils.parseAmount(leftCurrency, estimatedAmount)
                    )
                )
              }
            }

            // estimate last price
            if (typedPrice == null) {
              // With an empty price field, the last price drives the estimate and is also written
              // into the price field, formatted for the right currency.
              estimatePriceAndAmount(pair, balanceProvider.getBalance(pair.second)) { balance,
                price,
                leftCurrency,
                rightCurrency,
                fee,
                console ->

                val estimatedAmount =
                  estimateAvailableLimitBuyAmount(balance, price, fee).toString()
                console.findViewById<EditText>(R.id.leftField).setText(
                    validateUtils.formatAmount(
                        leftCurrency, ValidateUtils.parseAmount(leftCurrency, estimatedAmount)
                    )
                )

                console.findViewById<EditText>(R.id.rightField).setText(
                    validateUtils.formatAmount(rightCurrency, price)
                )
              }
            }

          }
          // On the market tab, the whole right balance goes to the left field after the left part
          // is activated; a market buy reads that field as an amount in the right currency.
          GeneralTradingView.TAB.MARKET -> {
            activePart(GeneralTradingView.PART.LEFT)
            findViewById<EditText>(R.id.leftField).setText(balanceRight)
          }
          else -> {
          }
        }
      }
    }
  }

  /**
   * Absolute distance between the two prices.
   */
  private fun spread(a: Float, b: Float): Float {
    return abs(a - b)
  }

  /**
   * Spread as a percentage of the larger price; for example, 101 and 99 give 2 / 101 * 100.
   */
  private fun spreadPercent(a: Float, b: Float): Float {
    return spread(a, b) / max(a, b) * 100
  }

  /**
   * @param function - receives available balance, parsed asset price, left pair currency, right pair currency, fee and console view
   */
  internal fun estimatePriceAndAmount(
      pair: Pair<String, String>,
      balance: String,
      function: (Long, Long, CurrencyProfile.Symbol, CurrencyProfile.Symbol, Float, GeneralTradingView) -> Unit
  ): Disposable {

    // Fetches the last price and pairs it with the pair's buy fee, read at call time; because the
    // zip's second source has one item, it emits at most once. The price and the balance text are
    // both parsed into Long amounts with the right currency's profile. The callback then runs on
    // the main thread with the console, and errors go to handleWithToast.
    return sharedSessionDataStorage.marketProvider
        .syncLastPrice(pair)
        .zipWith(Observable.just(sharedSessionDataStorage.getPairFee(pair)))
        { price, fee -> price.lprice to fee.buy }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe({
          val lprice = it.first
          val fee = it.second.toFloat()

          val configurationContract = sharedSessionDataStorage
              .configurationProvider
          val leftSymbol = configurationContract
              .getCurrencyProfileByCode(pair.first)
          val rightSymbol = configurationContract
              .getCurrencyProfileByCode(pair.second)


          val price = ValidateUtils.parseAmount(rightSymbol, lprice)
          // This local shadows the balance parameter; from here on it is the parsed Long.
          val balance = ValidateUtils.parseAmount(rightSymbol, balance)
          function(balance, price, leftSymbol, rightSymbol, fee, tradeConsole)
        }, handleWithToast())
  }

  /**
   * Stores the fee map in shared storage; an invalid server key logs the user out. doOnTerminate
   * ends the pull-to-refresh spinner on success and on error.
   */
  private fun requestFee() {
    balanceProvider.requestFeeObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .doOnTerminate { refreshed() }
        .subscribe({ fee ->
          sharedSessionDataStorage.setFeeMap(fee.feeMap)
        }, handleWithToast { e ->
          if (e.isInvalidServerKey) {
            profileCase.logout(activity)
          }
        })
  }

  private fun refreshed() {
    swipeLayout?.refreshComplete()
  }

  /**
   * Starts a last-price sync without waiting for its result. It then uses whatever last price is
   * cached right now as the price hint, only on the limit tab; a missing price leaves a null hint.
   */
  private fun syncLastPrice(pair: Pair<String, String>) {
    val marketProvider = sharedSessionDataStorage.marketProvider
    marketProvider.syncLastPrice(pair)
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe()

    val lastPrice = marketProvider.getLastPrice(pair)
    val lastPriceValue = lastPrice?.lprice
    if (tradeConsole.isLimitActive()) {
      tradeConsole.findViewById<EditText>(R.id.rightField).hint = lastPriceValue
    }
  }

  /**
   * Fee for the pair that is current at call time.
   */
  private fun getPairFee(): MyFee.Fee {
    return sharedSessionDataStorage
        .getPairFee(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>)
  }

  /**
   * l is the left field and r the right field. A limit buy checks the price first, then the amount
   * against balance and buy fee, and only then opens the confirmation with the console's total. A
   * market buy checks l as an amount. A failed check has already reported its message through
   * error.
   */
  override fun buy(l: String, r: String, tab: GeneralTradingView.TAB) {
    KeyboardUtils.hide(context)
    Logr.d("buy $l - $r, selected tab is $tab")
    when (tab) {
      GeneralTradingView.TAB.LIMIT -> {
        if (validators.validateBuyLimitPrice(r)) {
          if (validators.validateBuyLimitAmount(
                  l, r, sharedSessionDataStorage
                  .getPairFee(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>).buy.toString()
              )
          ) {
            buyLimit(
                getPairFee().buy.toString(),
                r,
                l,
                tradeConsole.findViewById<TextView>(R.id.totalValue).text.toString(),
                sharedSessionDataStorage.newPairObserver.value as Pair<String, String>
            )
          }
        }
      }
      GeneralTradingView.TAB.MARKET -> {
        if (validators.validateBuyMarketAmount(l)) {
          buyMarket(l, sharedSessionDataStorage.newPairObserver.value as Pair<String, String>)
        }
      }
      else -> {
      }
    }
  }

  /**
   * Mirrors buy, except that a market sell takes its amount from the right field r.
   */
  override fun sell(l: String, r: String, tab: GeneralTradingView.TAB) {
    KeyboardUtils.hide(context)
    Logr.d("sell $l - $r, selected tab is $tab")
    when (tab) {
      GeneralTradingView.TAB.LIMIT -> {
        if (validators.validateSellLimitPrice(r)) {
          if (validators.validateSellLimitAmount(
                  l,
                  r,
                  sharedSessionDataStorage.getPairFee(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>).sell.toString()
              )
          ) {
            sellLimit(
                getPairFee().sell.toString(),
                r,
                l,
                tradeConsole.findViewById<TextView>(R.id.totalValue).text.toString(),
                sharedSessionDataStorage.newPairObserver.value as Pair<String, String>
            )
          }
        }
      }
      GeneralTradingView.TAB.MARKET -> {
        if (validators.validateSellMarketAmount(r)) {
          sellMarket(r, sharedSessionDataStorage.newPairObserver.value as Pair<String, String>)
        }
      }
      else -> {
      }
    }
  }

  /**
   * The fee is a percentage of the total, and the dialog shows the total minus the fee. Example: a
   * total of 100 and a fee of 0.25 give 0.25, shown as 99.75 in the right currency.
   */
  private fun sellLimit(
      fee: String,
      price: String,
      amount: String,
      total: String,
      pair: Pair<String, String>
  ) {
    // A missing price or amount shows the insufficient-funds message instead of a dialog.
    if (!balanceChecker.valueNotEmpty(price, amount)) {
      return showErrorMessage()
    }

    val totalFee = total.toFloat() * fee.toFloat() / 100

    val confirmationDialog = TradeConfirmationBottomSheetDialog()

    val configurationContract = sharedSessionDataStorage.configurationProvider

    confirmationDialog.arguments = bundleOf(
        "title" to valueString(R.string.alert_sell_limit_title_dialog),
        "confirmTitle" to R.string.all_sell,
        "symbol1" to pair.first,
        "symbol2" to pair.second,
        "price" to configurationContract.formatAmount(price, pair) + " " + pair.second.toString(),
        "amount" to configurationContract.formatAmount(amount, pair.first) + " " + pair.first.toString(),
        "fee" to fee,
        "total" to configurationContract.formatAmount(
            (total.toFloat() - totalFee).toString(),
            pair.second
        ) + " " + pair.second.toString()
    )

    // On confirm, the balance is checked again for the pair current at that moment, while the
    // order itself is sent for the pair captured here.
    confirmationDialog.setConfirmFunction {
      with(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>) {
        if (balanceChecker.isZeroBalance(amount, false, this)) {
          showErrorMessage()
        } else {
          sell(price, amount, pair, "limit")
        }
      }
    }

    confirmationDialog.show(childFragmentManager, "sell_limit")
  }

  /**
   * A market sell is confirmed with an estimate of the right-currency proceeds. The estimate is
   * computed from a copy of the snapshot's bids and shown with two decimals; with no snapshot yet,
   * nothing happens.
   */
  private fun sellMarket(amount: String, pair: Pair<String, String>) {
    if (!balanceChecker.valueNotEmpty(amount)) {
      return showErrorMessage()
    }

    orderBook?.let {

      TradeConfirmationBottomSheetDialog()
          .apply {
            arguments = bundleOf(
                "title" to valueString(R.string.alert_sell_market_title_dialog),
                "confirmTitle" to R.string.all_sell,
                "symbol1" to pair.first,
                "symbol2" to pair.second,
                "amount" to sharedSessionDataStorage.configurationProvider.formatAmount(
                    amount, pair.first
                ) + " " + pair.first.toString(),
                "estimated" to (StringFormatUtils.format2afterPoint(
                    estimatedAmountMarketSell(amount.toFloat(), ArrayList(it.bids)).toString()
                )) + " " + pair.second.toString()
            )

            setConfirmFunction {
              with(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>) {
                if (balanceChecker.isZeroBalance(amount, false, this)) {
                  showErrorMessage()
                } else {
                  sell(null, amount, pair, "market")
                }
              }
            }
          }
          .show(childFragmentManager, "sell_market")
    }
  }

  /**
   * Sends the order and reports the outcome; price is null for market orders.
   */
  internal fun sell(
      price: String?,
      amount: String,
      pair: Pair<String, String>,
      orderType: String
  ) {
    analytic.logSpotTrade()
    orderProvider.sell(price, amount, pair, orderType)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe({ result ->
          val error = result.error
          // A null or empty error means success. Market orders always report executed; limit
          // orders report executed only when complete and placed otherwise; any other orderType
          // shows an empty message.
          if (error.isNullOrEmpty()) {
            var textMessage = ""

            when (orderType) {
              "market" -> {
                textMessage = valueString(R.string.trade_order_executed)
              }
              "limit" -> {
                textMessage = if (result.complete) {
                  valueString(R.string.trade_order_executed)
                } else {
                  valueString(R.string.trade_order_placed)
                }
              }
            }

            NotificationView(requireActivity()).apply {
              message = textMessage
              type = NotificationType.SUCCESS
              show(2 * 1000)
            }

            // After a success, balances are refreshed and the part selector returns to its first
            // position.
            balanceProvider.update()

            partSelector.position = 0
          } else {
            NotificationView(requireActivity()).apply {
              message = error
              type = NotificationType.ERROR
              show(2 * 1000)
            }
          }
        }, {
          // A failed sell request shows the insufficient-funds message, whereas a failed buy
          // request shows its error.
          showErrorMessage()
        })
  }

  /**
   * Validators report through here; the reason is shown as a two-second error notification.
   */
  override fun error(reason: String) {
    NotificationView(requireActivity()).apply {
      message = reason
      type = NotificationType.ERROR
      show(2 * 1000)
    }
  }

  /**
   * Two-second error notification with the insufficient-funds text, used for empty input, a zero
   * balance and failed sell requests.
   */
  internal fun showErrorMessage() {
    NotificationView(requireActivity()).apply {
      message = valueString(R.string.error_insufficient_founds)
      type = NotificationType.ERROR
      show(2 * 1000)
    }
  }

  /**
   * The fee is computed in the right currency, rounded through that currency's profile and added
   * to the total. Example: a total of 100 and a fee of 0.25 give 0.25, so the dialog shows 100.25.
   */
  private fun buyLimit(
      fee: String,
      price: String,
      amount: String,
      total: String,
      pair: Pair<String, String>
  ) {
    if (!balanceChecker.valueNotEmpty(price, amount)) {
      return showErrorMessage()
    }

    val configurationContract = sharedSessionDataStorage.configurationProvider

    val secondPairSymbol: CurrencyProfile.Symbol? =
      configurationContract.getCurrencyProfileByCode(pair.second)
    val firstPairSymbol: CurrencyProfile.Symbol? =
      configurationContract.getCurrencyProfileByCode(pair.first)

    val totalFee = validateUtils.formatAmount(
        secondPairSymbol,
        ValidateUtils.parseAmount(secondPairSymbol, (total.toDouble() * fee.toDouble() / 100).toString())
    ).toDouble()

    val parsedAmount = ValidateUtils.parseAmount(firstPairSymbol, amount)
    val parsedTotal = ValidateUtils.parseAmount(secondPairSymbol, (total.toDouble() + totalFee).toString())

    TradeConfirmationBottomSheetDialog()
        .apply {

          arguments = bundleOf(
              "title" to valueString(R.string.alert_buy_limit_title_dialog),
              "confirmTitle" to R.string.all_buy,
              "symbol1" to pair.first,
              "symbol2" to pair.second,
              "price" to configurationContract.formatAmount(price, pair) + " " + pair.second.toString(),
              "amount" to validateUtils.formatAmount(firstPairSymbol, parsedAmount) + " " +
                  pair.first.toString(),
              "fee" to fee,
              "total" to validateUtils.formatAmount(secondPairSymbol, parsedTotal) + " " +
                  pair.second.toString()
          )

          setConfirmFunction {
            with(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>) {
              // Unlike a sell, the zero-balance check here uses the total, with true as its flag.
              if (balanceChecker.isZeroBalance(total, true, this)) {
                showErrorMessage()
              } else {
                buy(price, amount, pair, "limit")
              }
            }
          }
        }
        .show(childFragmentManager, "buy_limit")
  }

  /**
   * A market buy's amount is in the right currency. The dialog shows an estimated left-currency
   * amount, taken from a copy of the snapshot's asks at eight decimals; nothing happens while
   * there is no snapshot.
   */
  private fun buyMarket(amount: String, pair: Pair<String, String>) {
    if (!balanceChecker.valueNotEmpty(amount)) {
      return showErrorMessage()
    }

    orderBook?.let {

      TradeConfirmationBottomSheetDialog()
          .apply {
            arguments = bundleOf(
                "title" to valueString(R.string.alert_buy_market_title_dialog),
                "confirmTitle" to R.string.all_buy,
                "symbol1" to pair.first,
                "symbol2" to pair.second,
                "estimated" to StringFormatUtils.formatAfterPoint(
                    estimatedAmount(amount.toFloat(), ArrayList(it.asks)).toString(),
                    8
                ) + " " + pair.first.toString(),
                "amount" to sharedSessionDataStorage.configurationProvider.formatAmount(
                    amount, pair.second
                ) + " " + pair.second.toString()
            )

            setConfirmFunction {
              with(sharedSessionDataStorage.newPairObserver.value as Pair<String, String>) {
                if (balanceChecker.isZeroBalance(amount, true, this)) {
                  showErrorMessage()
                } else {
                  buy(null, amount, pair, "market")
                }
              }
            }
          }
          .show(childFragmentManager, "buy_market")
    }
  }

  /**
   * Same outcome handling as sell, except that failed requests go to handleWithToast.
   */
  fun buy(
      price: String?,
      amount: String,
      pair: Pair<String, String>,
      orderType: String
  ) {
    analytic.logSpotTrade()
    orderProvider.buy(price, amount, pair, orderType)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposer.disposeOnDestroy(it) }
        .subscribe({ result ->
          val error = result.error
          if (error.isNullOrEmpty()) {
            var textMessage = ""

            when (orderType) {
              "market" -> {
                textMessage = valueString(R.string.trade_order_executed)
              }
              "limit" -> {
                textMessage = if (result.complete) {
                  valueString(R.string.trade_order_executed)
                } else {
                  valueString(R.string.trade_order_placed)
                }
              }
            }

            NotificationView(requireActivity()).apply {
              message = textMessage
              type = NotificationType.SUCCESS
              show(2 * 1000)
            }

            balanceProvider.update()

            partSelector.position = 0
          } else {
            NotificationView(requireActivity()).apply {
              message = error
              type = NotificationType.ERROR
              show(2 * 1000)
            }
          }
        }, handleWithToast())
  }

  /**
   * Drops the validators' reference to this fragment, detaches both adapters and releases the
   * trade component injected in onViewCreated.
   */
  override fun onDestroyView() {
    validators.errorListener = null
    rvAsk.adapter = null
    rvBid.adapter = null
    App.releaseTradeComponent()
    super.onDestroyView()
  }


}
