/*
 * Shows one currency's balance, its finance history and its trading pairs, and sends the user on
 * to the trade, deposit or withdrawal screens. onCreate reads the "currency" extra and then wires
 * the pair strip, the collapsible header, the history list and the two action buttons. The history
 * is filled from the balance provider's cached report once right away, and again each time
 * synchronizeFinanceHistory emits. The nested adapter binds FinanceOperation rows and passes
 * transaction taps out through a PublishSubject and long presses through a callback, and both are
 * connected here. Every subscription registers with disposer when it subscribes, so it ends with
 * the activity.
 */
package io.cex.cex.ui.finance

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.f2prateek.rx.preferences2.Preference
import com.mcxiaoke.koi.ext.getClipboardManager
import com.mcxiaoke.koi.ext.onClick
import com.mcxiaoke.koi.ext.onLongClick

import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.app.utils.DateFormatterUtils
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IMarketProvider
import io.cex.cex.controllers.impl.InstrumentsProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.models.FinanceOperation
import io.cex.cex.models.FinanceReport
import io.cex.cex.models.Status
import io.cex.cex.preferences.TradePair
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.io.IncreaseLimitActivity
import io.cex.cex.ui.io.deposit.BaseDepositActivity
import io.cex.cex.ui.io.deposit.DepositCurrencyActivity
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity
import io.cex.cex.ui.notification.center.NotificationCenter
import io.cex.cex.ui.trade.PairSelectorRecycleView
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.underline
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.StringFormatUtils
import io.cex.ui.components.notifySuccess
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.fragment_finance_report.*

class FinanceReportActivity : BaseActivity() {

    // Taken from the "currency" extra in onCreate; the cast to String fails if the extra is
    // absent, and every later lookup, including fillList, depends on it.
    private lateinit var curr: String
    // Built in onCreate before the list and the click streams are wired; fillList writes into it,
    // so it must exist before the first fillList call.
    private lateinit var financeReportAdapter: FinanceReportAdapter

    @Inject
    lateinit var formatter: DateFormatterUtils
    @Inject
    lateinit var marketProvider: IMarketProvider
    @Inject
    lateinit var instrumentProvider: InstrumentsProvider

    @Inject
    @Named("TRADE_TRADE_PAIR")
    lateinit var tradePairPref: Preference<TradePair>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the adapter below is given the injected formatter.
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.fragment_finance_report)

        financeReportAdapter = FinanceReportAdapter(sharedSessionDataStorage.configurationProvider, formatter)
        curr = intent.getSerializableExtra("currency") as String

        // Choosing a pair records the trade tab, stores the pair preference, notifies the shared
        // pair observer, returns the pair as the result and closes this screen.
        val adapter = TradingPairAdapter { item ->

            sharedSessionDataStorage.setLastTab(R.id.trade_menu)

            // The pair is expected as "crypto:fiat", so "BTC:USD" gives crypt "BTC" and fiat
            // "USD"; a value without ":" makes raw[1] throw.
            val raw = item.pair.split(":")
            val crypt = raw[0]
            val fiat = raw[1]

            tradePairPref.set(TradePair(crypt, fiat))

            SharedSessionDataStorage.LATEST_TRADE_TAB = 2
            sharedSessionDataStorage.newPairObserver.onNext(Pair.create(crypt, fiat))

            // The caller receives the unsplit pair string under the "pair" key.
            setResult(RESULT_OK, Intent().putExtra("pair", item.pair))
            finish()
        }
        // A single horizontal row of pair chips.
        listTradingPairs.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        listTradingPairs.adapter = adapter
        listTradingPairs.addItemDecoration(PairSelectorRecycleView.PaddingDecorator(2, 2, 2, 2))

        // Each emission replaces the whole pair list on the main thread and redraws it.
        marketProvider.getTradingPairForObservable(curr)
                .doOnSubscribe(disposer::disposeOnDestroy)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter.list = it
                    adapter.notifyDataSetChanged()
                }

        tvTitle.text = valueString(R.string.all_balance)
        toolbarBackButton.show(true)
        toolbarBackButton.setOnClickListener { finish() }


        // third component of the currency profile: prefix for the transaction link
        val (_, _, symbol) = findCurrencyProfile(curr)

        currencyValue.text = curr
        amount.text = sharedSessionDataStorage.balanceProvider.getBalanceFormatted(curr)
        orderAmount.text = sharedSessionDataStorage.balanceProvider.getOBalance(curr)

        // The details block starts collapsed. Each accepted header tap toggles `more` and turns
        // the arrow 180 degrees, so the arrow follows the state, and taps within 500 ms of an
        // accepted one are dropped.
        arrow.visibility = View.VISIBLE
        more.visibility = View.GONE
        dataHeader.clickRx()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe {
                    more.visibility = if (more.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                    arrow.animate().rotationBy(180f).start()
                }


        // The same profile is looked up again, here only to load the currency icon.
        val currencyProfile: Info = findCurrencyProfile(curr)

        currencyProfile.loadIcon(currencyIcon)

        list.addItemDecoration(GradientDivider(list.context))
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = financeReportAdapter

        // Transaction taps are only subscribed when the profile's third component is non-null.
        // Otherwise the adapter still emits, but nothing listens. With prefix P and txid "abc",
        // the URI opened is P + "abc"; taps within 2 seconds of an accepted one are ignored.
        if (symbol != null) {
            financeReportAdapter.txClickObservable
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .map { "$symbol$it" }
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .subscribe {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        // Starts the viewer only when some app can handle the URI, so that
                        // startActivity does not fail with no matching activity.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        }
                    }
        }

        // Copies whatever the row shows as its id, which is the operation id for fiat or staking
        // rows and the txid otherwise.
        financeReportAdapter.onLongClickTxId = {
            getClipboardManager().setPrimaryClip(ClipData.newPlainText("tx", it))
            notifySuccess("Transaction Id has been copied!")
        }
        // Shows the cached report at once; the synchronization below refreshes the list when it
        // emits.
        fillList()

        sharedSessionDataStorage.balanceProvider.synchronizeFinanceHistory(curr)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe { fillList() }

        // Deposit and withdraw buttons are shown only when the instruments provider allows them
        // for this profile's code.
        val depositable = sharedSessionDataStorage.getCurrencyProfileSymbol(curr)

        deposit.show(instrumentProvider.isDepositAvailable(depositable.code))
        withdraw.show(instrumentProvider.isWithdrawalAvailable(depositable.code))

        deposit.onClick {
            nextStepDeposit(curr)
        }

        withdraw.onClick {
            nextStepWithdrawal(curr)
        }
    }

    // Fiat goes straight to DepositFIATActivity and this screen stays open. Crypto first fetches
    // deposit limits with a progress indicator. A total of exactly the string "0" leads to
    // IncreaseLimitActivity and anything else, even "0.00", to DepositCurrencyActivity; this
    // screen finishes in both crypto cases.
    private fun nextStepDeposit(currency: String) {
        val currencyModel = sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency)

        if (currencyModel.fiat) {

            val bundle = bundleOf("currency" to currencyModel.code)
            val intent = Intent(this, DepositFIATActivity::class.java)
            intent.flags = 0
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            val info = sharedSessionDataStorage.balanceProvider.getLimitsDeposit(currencyModel.code)
            info
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { startProgress() }
                    .doFinally { stopProgress() }
                    .subscribe {

                        if (it.total == "0") {
                            val bundle = bundleOf("limit" to it, "curr" to currencyModel.code)
                            val intent = Intent(this, IncreaseLimitActivity::class.java)
                            intent.flags = 0
                            intent.putExtras(bundle)
                            startActivity(intent)
                        } else {
                            val bundle = bundleOf(BaseDepositActivity.EXTRA_CURRENCY to currencyModel.code)
                            val intent = Intent(this, DepositCurrencyActivity::class.java)
                            intent.flags = 0
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        finish()
                    }
        }
    }

    // Fiat goes straight to WithdrawalFIATActivity. Crypto fetches withdrawal limits: a non-empty
    // requestedActions list opens NotificationCenter instead, and a null or empty list opens
    // WithdrawalCryptoActivity. Unlike the deposit path, this screen is never finished here.
    private fun nextStepWithdrawal(currency: String) {
        val currencyModel = sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency)
        if (currencyModel.fiat) {
            val bundle = bundleOf("currency" to currencyModel.code)
            val intent = Intent(this, WithdrawalFIATActivity::class.java)
            intent.flags = 0
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            sharedSessionDataStorage.balanceProvider.getLimitsWithdrawal(currencyModel.code)
                    .throttleFirst(4, TimeUnit.SECONDS)
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .doOnSubscribe { startProgress() }
                    .doFinally { stopProgress() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(handleWithToast())
                    .subscribe {

                        it.requestedActions?.let {
                            if (it.isNotEmpty()) {
                                startActivity(Intent(this, NotificationCenter::class.java))
                                return@subscribe
                            }
                        }

                        val bundle = bundleOf("currency" to currencyModel.code)
                        val intent = Intent(this, WithdrawalCryptoActivity::class.java)
                        intent.flags = 0
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
        }
    }


    // A null report leaves both the list and the empty-state label as they were; an empty vtx
    // shows the label.
    private fun fillList() {
        val model: FinanceReport? = sharedSessionDataStorage.balanceProvider.getFinanceReport(curr)
        model?.run {
            financeReportAdapter.setList(model.vtx)

            if (model.vtx.isEmpty()) {
                noTransactions.show(true)
            } else {
                noTransactions.show(false)
            }
        }
    }

    // Binds finance operations into expandable rows. Taps and long presses on the transaction id
    // are handed to whoever listens on txClickObservable and onLongClickTxId.
    class FinanceReportAdapter(val configurationProvider: IConfigurationProvider, val formatter: DateFormatterUtils) : RecyclerView.Adapter<Holder>() {
        /**
         * setList copies the given items, so later changes to the caller's list appear only after
         * another setList.
         */
        val list = ArrayList<FinanceOperation>()

        /**
         * Emits the raw txid of a tapped row; emissions with no subscriber are lost.
         */
        val txClickObservable: PublishSubject<String> = PublishSubject.create()
        var onLongClickTxId: ((String) -> Unit)? = null

        fun setList(value: ArrayList<FinanceOperation>) {
            list.clear()
            list.addAll(value)
            notifyDataSetChanged()
        }

        fun isEmpty(): Boolean = list.isEmpty()

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_finance_report, parent, false))

        /**
         * The row last expanded by a tap, or null. Tapping another row collapses it first, so taps
         * keep at most one row open.
         */
        private var lastClickedView: View? = null

        override fun onBindViewHolder(holder: Holder, position: Int) {

            val financeOperation = list[position]
            val currencyModel = configurationProvider.getCurrencyProfileByCode(financeOperation.symbol)

            // A missing status is written back into the model as approved, so the non-null
            // assertions below hold.
            financeOperation.status = financeOperation.status ?: Status.approved

            holder.status.setImageResource(financeOperation.status!!.imageRes)

            // This compare ignores case, while the label `when` below does not: an approved
            // "Withdraw" gets the blue icon but shows the raw type text.
            if (financeOperation.status == Status.approved && "withdraw".equals(financeOperation.type, true)) {
                holder.status.setImageResource(R.drawable.ic_blue_withdraw)
            }

            holder.textStatus.text = valueString(financeOperation.status!!.alias)

            holder.type.text = when (financeOperation.type) {
                "staking" -> valueString(R.string.staking)
                "withdraw" -> valueString(R.string.withdraw)
                "referral" -> valueString(R.string.referral)
                "deposit" -> valueString(R.string.deposit)
                else -> financeOperation.type
            }

            // The amount is cut to the currency profile's precision.
            val amount = StringFormatUtils.formatAfterPoint(financeOperation.amount, currencyModel.precision)

            holder.amount.text = if (!financeOperation.amount.startsWith("-")) "$amount" else amount

            val balance = financeOperation.balance

            // A missing balance clears the text instead of leaving a recycled row's value.
            holder.balanceValue.text = if (balance != null) StringFormatUtils.formatAfterPoint(balance, currencyModel.precision) else null

            holder.date.text = formatter.parseDate(financeOperation.time)
            // Fiat and staking rows show the operation id; all others show the txid. A tap still
            // sends only txid.
            holder.transactionId.text = if (currencyModel.fiat || financeOperation.type == "staking") financeOperation.id else financeOperation.txid

            val blockchainAddress = findCurrencyProfile(currencyModel.code).blockchainAddress

            // Underlined only when the currency profile has a blockchainAddress.
            holder.transactionId.underline(blockchainAddress != null)
            holder.transactionId.onLongClick {
                onLongClickTxId?.invoke(holder.transactionId.text.toString())
                true
            }
            holder.transactionId.onClick {
                // A row without txid does nothing on tap.
                financeOperation.txid?.let {
                    txClickObservable.onNext(it)
                }
            }

            // Fiat rows other than referrals show a masked card number taken from the comment. All
            // other rows hide the card label and show the comment as-is in cardNumber.
            if (currencyModel.fiat && financeOperation.type != "referral") {
                // A recycled row may come from a hidden card or hold an older number.
                holder.card.visibility = View.VISIBLE
                holder.cardNumber.text = null

                financeOperation.comment?.run {
                    if (isEmpty().not()) {
                        // Keeps the last four characters, e.g. a comment ending "1234" shows
                        // "XXXX-XXXX-XXXX-1234"; a shorter comment is shown whole.
                        holder.cardNumber.text = "XXXX-XXXX-XXXX-" + takeLast(4)
                    }
                }
            } else {
                holder.card.visibility = View.GONE
                holder.cardNumber.text = financeOperation.comment
            }

            // Tap A: A opens and is remembered. Tap B: A closes, B opens and is remembered. Tap B
            // again: B closes and nothing is remembered.
            holder.itemView.setOnClickListener {
                lastClickedView?.run {
                    if (this != holder.itemView)
                        moreInfo(this)
                }
                lastClickedView = if (moreInfo(holder.itemView)) null else holder.itemView
            }
        }

        // toggles the details block; returns true when it was collapsed
        private fun moreInfo(view: View): Boolean {

            // The row layout must contain a view with id bottom, or this cast fails.
            val bottom = view.findViewById(R.id.bottom) as View

            val expand = bottom.visibility != View.VISIBLE
            bottom.show(expand)

            view.postOnAnimation {

            }

            return !expand
        }
    }

    // Each view is looked up once, when the holder is constructed, through default arguments, so
    // item_finance_report must contain every one of these ids.
    class Holder(view: View,
                 val status: ImageView = view.findViewById(R.id.status),
                 val textStatus: TextView = view.findViewById(R.id.textStatus),
                 val type: TextView = view.findViewById(R.id.type),
                 val amount: TextView = view.findViewById(R.id.amount),
                 val balanceValue: TextView = view.findViewById(R.id.balanceValue),
                 val date: TextView = view.findViewById(R.id.date),
                 val cardNumber: TextView = view.findViewById(R.id.cardNumber),
                 val transactionId: TextView = view.findViewById(R.id.transactionId),
                 val card: TextView = view.findViewById(R.id.card)
    ) : RecyclerView.ViewHolder(view)
}
