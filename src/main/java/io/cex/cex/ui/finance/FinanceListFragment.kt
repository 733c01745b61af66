/*
 * Shows the user's balances as a currency list, with a footer that toggles hiding zero balances,
 * under a header that shows the total in BTC and in a chosen fiat currency. Top-level functions
 * convert each positive balance into a target currency and sum the results. They use a direct
 * ticker pair or, when none exists, two pairs that share a quote. The fragment feeds balance
 * emissions into FinanceAdapter, refetches the filtered list when the footer is tapped, and cycles
 * the header's fiat currency on taps, saving the chosen index in shared preferences. The mask
 * checkbox and touch handlers hide or reveal amounts in both the rows and the header.
 */
package io.cex.cex.ui.finance

import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.logs.Logr
import io.cex.cex.network.web.sockets.models.Ticker
import io.reactivex.Observable
import io.reactivex.Single
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.FinanceGradientDivider
import io.cex.cex.ui.io.CurrencyListActivity
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat


/**
 * Emits every (symbol, amount) entry, drops amounts that are not positive, and folds the rest into
 * one sum in curr, starting from 0. An empty map therefore yields 0. Example: {BTC:"0.5", ETH:"2"}
 * with ETH:BTC last 0.05 gives 0.5 + 2×0.05 = 0.6. A non-numeric amount makes toFloat throw, and
 * the Single then errors.
 */
fun calculateEstimatedBalance(
    source: Map<String, String>,
    curr: String = "BTC",
    tickers: List<Ticker>,
    sharedSessionDataStorage: SharedSessionDataStorage
): Single<Float> = Observable.create<Map.Entry<String, String>> {
    source.forEach { k ->
        it.onNext(k)
    }
    it.onComplete()
}.filter { m -> m.value.toFloat() > 0 }
    .reduce(0.toFloat()) { acc, balance ->
        val converted = if (balance.key == curr) {
            balance.value.toFloat()
        } else {
            converter(curr, balance, tickers, sharedSessionDataStorage)
        }

        acc + converted
    }

private fun isStableCoin(symbol: String, sharedSessionDataStorage: SharedSessionDataStorage): Boolean {
    // getCurrencyProfileSymbol throws for a code without a profile; such a symbol is no stable coin.
    return runCatching { sharedSessionDataStorage.getCurrencyProfileSymbol(symbol).fiat }.getOrNull() ?: false
}

/**
 * Эта функция нужна, для расчета курса двумя парами. Например, у нас входная валюта ETH, а обрабатываемая NEO
 */
private fun doubleConverter(
    curr: String,
    balance: Map.Entry<String, String>,
    tickers: List<Ticker>,
    sharedSessionDataStorage: SharedSessionDataStorage
): Float {

    //находим все пары, которые содержат NEO в числе пар
    val tickersList = mutableListOf<Ticker>()
    // Collects every pair whose base is the balance's symbol and whose last price is positive.
    tickers.forEach { t ->
        if (balance.key == t.pair.split(":").first() && t.last.toFloat() > 0f) {
            tickersList.add(t)
        }
    }
    // Keeps the quote side of those pairs. These are the candidate bridge currencies.
    val listSymbols = tickersList.map { it.pair.split(":")[1] }

    //по списку пар, ищем пару, первый квота у которой ETH, а базовая содержится в переменной listSymbols
    val ticker = tickers.find { (it.pair.split(":").first() == curr) && listSymbols.contains(it.pair.split(":")[1]) && it.last.toFloat() > 0f }


    // With no bridge pair the balance counts as 0. Example: NEO 10 into ETH with NEO:USD 20 and
    // ETH:USD 2000 bridges over USD, giving 20×10 = 200 USD, then 200/2000 = 0.1 ETH.
    return ticker?.let {
        val t = tickers.find {
            it.pair.split(":")[0] == balance.key && it.pair.split(":")[1] == ticker.pair.split(":")[1]
        }


        // For a symbol whose profile is fiat, the amount is divided by the pair price instead of
        // multiplied.
        val last = if (isStableCoin(balance.key, sharedSessionDataStorage)) {
            balance.value.toFloat().div(t?.last?.toFloat()!!)
        } else {
            t?.last?.toFloat()?.times(balance.value.toFloat())!!.toFloat()

        }

        // Dividing by the bridge pair's price turns the amount in the shared quote into curr.
        last.div(it.last.toFloat())
    }
        ?: 0F
}


private fun converter(
    curr: String,
    balance: Map.Entry<String, String>,
    tickers: List<Ticker>,
    sharedSessionDataStorage: SharedSessionDataStorage
): Float {
    // The first filter ignores the ticker and only checks that the symbol has a currency profile.
    // Without one, every ticker is dropped and the code falls through to doubleConverter.
    val ticker = tickers
        .asSequence()
        .filter {
            runCatching { sharedSessionDataStorage.getCurrencyProfileSymbol(balance.key) }.isSuccess
        }
        .filter {
            it.last.toFloat() > 0f
        }
        .firstOrNull {
            // A fiat symbol is looked up as curr:symbol, where curr is priced in it. Any other
            // symbol is looked up as symbol:curr.
            if (isStableCoin(balance.key, sharedSessionDataStorage)) {
                it.pair == "$curr:${balance.key}"
            } else {
                it.pair == "${balance.key}:$curr"
            }
        }


    var convertedAmount : Float? = null

    if (ticker != null) {
        // Example: USD 1000 with BTC:USD 50000 gives 1000/50000 = 0.02 BTC. ETH 2 with ETH:BTC
        // 0.05 gives 0.1 BTC.
        convertedAmount = if (isStableCoin(balance.key, sharedSessionDataStorage)) {
            balance.value.toFloat().div(ticker.last.toFloat())
        } else {
            ticker.last.toFloat().times(balance.value.toFloat())
        }
    }



    // Only when no direct pair exists is the two-hop route tried.
    return convertedAmount ?: run {
        Logr.d("Trading pair not fount for ${balance.key}")
        doubleConverter(curr, balance, tickers, sharedSessionDataStorage)
    }
}

/**
 * The balances screen. All wiring happens in onViewCreated, and each subscription is registered
 * with disposer so it ends when the fragment is destroyed.
 */
class FinanceListFragment : BaseFragment(R.layout.fragment_finance_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.all_balance)

        // Opens FinanceReportActivity with the currency code, and yields the returned "pair" extra
        // only on RESULT_OK, otherwise null.
        class GoToTradeResultContract : ActivityResultContract<String, String?>() {

            override fun createIntent(context: Context, input: String): Intent {
                return Intent(context, FinanceReportActivity::class.java).putExtra("currency", input)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): String? =
                if (resultCode == Activity.RESULT_OK) {
                    intent?.getStringExtra("pair")
                } else {
                    null
                }
        }

        // Registering here, in onViewCreated, happens before the fragment starts, as the Activity
        // Result API requires.
        val launcher = registerForActivityResult(GoToTradeResultContract()) {
            if (it != null) {

            }
        }

        // Enabling the footer requires the non-null profileCase passed here. The mask flag is
        // copied from the active profile before the adapter is attached.
        val financeAdapter = FinanceAdapter(sharedSessionDataStorage.balanceProvider, profileCase).also {
            it.filterButtonEnable = true
            val isMask: Boolean = profileCase.activeProfile?.maskBalance ?: false
            it.mask = isMask
        }

        // Each row click opens the report for that row's symbol, looked up by adapter position in
        // the current list.
        financeAdapter.onClickObservable.doOnSubscribe { disposer.disposeOnDestroy(it) }.subscribe {
            launcher.launch(financeAdapter.list[it.position].first)
        }

        // A footer tap expands the app bar, logs the choice, saves it to the profile, and
        // refetches the currency list filtered by the new flag.
        financeAdapter.clickOnHideBalanceButton = { hideZeroBalanceBoolean ->
            requireView().findViewById<AppBarLayout>(R.id.fomAppBar).setExpanded(true, true)
            analytic.logZeroHiding(hideZeroBalanceBoolean)
            profileCase.profileRepository.showOrHideZeroBalanceCurrency(hideZeroBalanceBoolean)
            sharedSessionDataStorage.configurationProvider
                .getCurrencyList(ZeroBalanceFilter(hideZeroBalanceBoolean, sharedSessionDataStorage.balanceProvider))
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // Same sequence as FinanceAdapter.update: switch off the auto notify, diff
                    // against the old list, replace it, then dispatch.
                    financeAdapter.notifyDataSetChangedAuto = false
                    val diffResult = DiffUtil.calculateDiff(CurrencyDiffUtil(it, financeAdapter.list))
                    financeAdapter.list = it
                    diffResult.dispatchUpdatesTo(financeAdapter)
                    // Later balance emissions replace the list and rely on the automatic notify.
                    financeAdapter.notifyDataSetChangedAuto = true
                }
        }

        // Attaching the adapter after its callbacks are set means no row or footer can be bound
        // without them.
        requireView().findViewById<RecyclerView>(R.id.fflFinanceLayout).apply {
            addItemDecoration(FinanceGradientDivider(context))
            adapter = financeAdapter
        }

        // Deposit and withdrawal open the same currency list activity, told apart only by the
        // "type" extra.
        requireView().findViewById<View>(R.id.deposit).onClick {
            analytic.logDepositBalance()
            requireActivity().apply {
                val bundle = bundleOf("type" to "Deposit")
                val intent = Intent(this@apply, CurrencyListActivity::class.java).apply {
                    flags = 0
                    putExtras(bundle)
                }
                startActivity(intent)
            }
        }

        // Mirror of the deposit handler with type "Withdrawal".
        requireView().findViewById<View>(R.id.withdraw).onClick {
            analytic.logWithdrawalBalance()
            requireActivity().apply {
                val bundle = bundleOf("type" to "Withdrawal")
                val intent = Intent(this@apply, CurrencyListActivity::class.java).apply {
                    flags = 0
                    putExtras(bundle)
                }
                startActivity(intent)
            }
        }

        // Each balance emission refetches the currency list under the profile's current hide-zero
        // flag. Assigning list relies on the adapter's automatic notify, and the cast requires an
        // ArrayList.
        sharedSessionDataStorage.balanceProvider.balanceObservable
            .flatMap {
                sharedSessionDataStorage
                    .configurationProvider
                    .getCurrencyList(ZeroBalanceFilter(profileCase.activeProfile?.isHiddenZeroBalanceCurrency ?: false, sharedSessionDataStorage.balanceProvider))
                    .toObservable()
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe { financeAdapter.list = it as ArrayList<Pair<String, Info>> }

        // Header fiat choices, indexed by the value saved in SharedPrefs.
        val estimatedCurrencyList = arrayOf("USD", "EUR", "GBP")
        // One formatter serves both header amounts. Its maximum fraction digits are switched
        // before each format call.
        val formatter = NumberFormat.getNumberInstance().apply {
            isGroupingUsed = true
            minimumFractionDigits = 2
        }

        // A stored index past the array's end is reset to 0 and saved, so the lookup below stays
        // in range.
        val prefsCurrencyPosition = SharedPrefs.estimatedCurrency(context).let {
            if (it > 2) {
                SharedPrefs.saveEstimatedCurrency(context, 0)
                0
            } else {
                it
            }
        }

        // Emits (estimated balance in the given currency, total balance in BTC) and shows both
        fun convertTo(currency: String) = sharedSessionDataStorage.marketProvider.syncTickers()
            .filter { it.isNotEmpty() }
            .take(1)
            .switchMap { tickers ->
                Observable.zip(
                    calculateEstimatedBalance(
                        sharedSessionDataStorage.balanceProvider.allCurrencyBalance,
                        tickers = tickers,
                        sharedSessionDataStorage = sharedSessionDataStorage
                    ).toObservable(),
                    calculateEstimatedBalance(
                        sharedSessionDataStorage.balanceProvider.allOBalance,
                        tickers = tickers,
                        sharedSessionDataStorage = sharedSessionDataStorage
                    ).toObservable()
                ) { balance: Float, oBalance: Float -> balance + oBalance }
            }
            .flatMap { btc ->
                sharedSessionDataStorage.marketProvider.tickerListObservable
                    .map { tickerList ->
                        (tickerList.firstOrNull { it.pair == "BTC:$currency" } ?: tickerList.firstOrNull { it.pair == "BTC:USD" })?.last?.toFloat()?.times(btc)
                            ?: 0f
                    }
                    .map { it to btc }
            }
            .subscribeOn(Schedulers.computation())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (estimatedCurrencySum, amount) ->

                if (isFragmentAlive()) {
                    // True when the current tickers have no BTC:currency pair. The fiat figure
                    // then came from the BTC:USD fallback, so the label says USD.
                    val isUsd = sharedSessionDataStorage.marketProvider.tickerList.filter { it.pair == "BTC:$currency" }.isEmpty()
                    val showCurrency = if (isUsd) "USD" else currency
                    // The BTC total shows up to 8 decimals. The fiat sum is then capped at 2.
                    formatter.maximumFractionDigits = 8
                    requireView().findViewById<TextView>(R.id.btcAmountTextView).text = formatter.format(amount)
                    formatter.maximumFractionDigits = 2
                    requireView().findViewById<TextView>(R.id.fiatAmountTextView).text = formatter.format(estimatedCurrencySum)
                    requireView().findViewById<TextView>(R.id.estimatedInCurrency).text = showCurrency
                }
            }

        // Takes the first non-empty ticker snapshot, converts available and order balances to BTC,
        // then reprices on every ticker list emission. Example: 0.5 + 0.1 BTC = 0.6, and with
        // BTC:EUR at 30000 the fiat line shows 18,000.00.
        convertTo(estimatedCurrencyList[prefsCurrencyPosition]).subscribe()

        requireView().findViewById<View>(R.id.fflBalanceHeader).clickRx().map {
            // Each header tap advances the saved index by one, wrapping from 2 back to 0, and
            // recomputes the header in the new currency.
            val newPosition = (SharedPrefs.estimatedCurrency(context) + 1) % estimatedCurrencyList.size
            SharedPrefs.saveEstimatedCurrency(context, newPosition)
            estimatedCurrencyList[newPosition]
        }
            .flatMap { convertTo(it) }
            .subscribe()

        // Returning true consumes every touch on the app bar. Masking reacts only while the
        // profile's mask flag is set.
        requireView().findViewById<AppBarLayout>(R.id.fomAppBar).setOnTouchListener { v, p1 ->
            if (profileCase.activeProfile?.maskBalance == true) {
                requireView().findViewById<TextView>(R.id.btcAmountTextView).apply {
                    // The second argument is true only on release, cancel or hover exit. So the amounts
                    // are unmasked while the header is being touched and masked again when the
                    // touch ends.
                    TextMasking.apply(this, p1.action == MotionEvent.ACTION_UP || p1.action == MotionEvent.ACTION_CANCEL || p1.action == MotionEvent.ACTION_HOVER_EXIT)
                }
                requireView().findViewById<TextView>(R.id.fiatAmountTextView).apply {
                    TextMasking.apply(this, p1.action == MotionEvent.ACTION_UP || p1.action == MotionEvent.ACTION_CANCEL || p1.action == MotionEvent.ACTION_HOVER_EXIT)
                }
            }
            true
        }

        // Checkbox states are set before their listeners are attached below, so this initial state
        // does not log, persist or remask anything.
        requireView().findViewById<CheckBox>(R.id.maskBalanceCheckBox).apply {
            isChecked = profileCase.activeProfile?.maskBalance ?: false
        }

        requireView().findViewById<CheckBox>(R.id.hideZeroBalanceCheckBox).apply {
            isChecked = profileCase.activeProfile?.isHiddenZeroBalanceCurrency ?: false
        }

        // The header amounts start masked or not according to the profile.
        requireView().findViewById<TextView>(R.id.btcAmountTextView).apply {
            TextMasking.apply(this, profileCase.activeProfile?.maskBalance ?: false)
        }
        requireView().findViewById<TextView>(R.id.fiatAmountTextView).apply {
            TextMasking.apply(this, profileCase.activeProfile?.maskBalance ?: false)
        }

        // Toggling the mask rebinds every row through the adapter, persists the choice, and
        // applies it to both header amounts.
        requireView().findViewById<CheckBox>(R.id.maskBalanceCheckBox).setOnCheckedChangeListener { _, p1 ->
            analytic.logBalanceMasking(p1)
            financeAdapter.mask = p1
            profileCase.profileRepository.maskBalance(p1)
            requireView().findViewById<TextView>(R.id.btcAmountTextView).apply {
                TextMasking.apply(this, p1)
            }
            requireView().findViewById<TextView>(R.id.fiatAmountTextView).apply {
                TextMasking.apply(this, p1)
            }
        }
    }

    /**
     * Each resume adds a one-shot layout listener that removes itself on the first layout pass and
     * then keeps the soft keyboard hidden for this window.
     */
    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        })
    }
}
