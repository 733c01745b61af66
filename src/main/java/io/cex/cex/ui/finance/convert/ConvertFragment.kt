/*
 * Runs a currency conversion screen where the user picks a source and target coin and sets an
 * amount by typing, by tapping a 25/50/75/100 percent button or by dragging a seek bar. Each input
 * path writes `amountFrom`, moves the seek bar and asks `convertProvider.approximate` for an
 * estimate, which fills `amountTo` and the `approximate` label. Three pieces of state are shared
 * across the handlers: `actionTypeAnalytic` records the last input method,
 * `convertProvider.exchangeResult` is cleared whenever a coin changes, and the cached `amountTo`
 * is scaled by the current percentage. The convert button first fetches a fresh estimate, then
 * opens a confirmation dialog that performs the conversion and opens a success screen.
 */
package io.cex.cex.ui.finance.convert

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IConvertProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.models.ExchangeResult
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.finance.TextMasking
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.cex.ui.views.textChangedRx
import io.cex.ui.components.TextViewFE
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_convert.*
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.Pair

/**
 * Implements `ISelectedCurrencyProtocol` so the currency picker dialogs can hand their choice back
 * through `select`.
 */
class ConvertFragment : BaseFragment(R.layout.fragment_convert), ISelectedCurrencyProtocol {

    @Inject
    lateinit var configurationProvider: IConfigurationProvider
    @Inject
    lateinit var balanceProvider: IBalanceProvider
    @Inject
    lateinit var convertProvider: IConvertProvider

    /**
     * Holds "part_of_balance_N", "manual" or "seekbar", whichever input was used last. It is sent
     * to analytics when convert is pressed and stays empty until some input sets it.
     */
    private var actionTypeAnalytic: String = ""

    /**
     * Used only to print the minimum amount in the validation message, with up to eight decimals
     * and no trailing zero, e.g. 5f becomes "5" and 0.5f becomes "0.5".
     */
    private val decimalFormat = DecimalFormat("#.#").apply {
        maximumFractionDigits = 8
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection happens before `super.onViewCreated` so the providers exist before any setup
        // code uses them. The component is released in `onDestroyView`.
        App.getConvertComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tvTitle).setText(valueString(R.string.all_converter))

        view.findViewById<TextView>(R.id.fiatNotice).setText(Html.fromHtml(
            valueString(R.string.fiat_fiat)))

        // The initial masking flag comes from the active profile's `maskBalance` and is false when
        // there is no active profile.
        TextMasking.apply(view.findViewById<TextView>(R.id.tvFirstSymbol),
            profileCase.activeProfile?.maskBalance ?: false)
        TextMasking.apply(view.findViewById<TextView>(R.id.tvSecondSymbol),
            profileCase.activeProfile?.maskBalance ?: false)
        // While masking is enabled, the second argument is false only for ACTION_MOVE and true for
        // every other action. Returning true consumes every touch on the label.
        view.findViewById<TextView>(R.id.tvBalanceLabel).setOnTouchListener { _, event ->
            if (profileCase.activeProfile?.maskBalance == true) {
                TextMasking.apply(
                    view.findViewById<TextView>(R.id.tvFirstSymbol),
                    event.action != MotionEvent.ACTION_MOVE
                )
                TextMasking.apply(
                    view.findViewById<TextView>(R.id.tvSecondSymbol),
                    event.action != MotionEvent.ACTION_MOVE
                )
            }

            true
        }

        // `amountTo` is output only; it is filled from estimates and percentages, never typed.
        view.findViewById<TextViewFE>(R.id.amountTo).editText.isEnabled = false

        Observable.merge(
            _25.clickRx(),
            _50.clickRx(),
            _75.clickRx(),
            _100.clickRx()
        )
            .map {
                // Maps the clicked view's id to a percentage. The else branch throws, but it is
                // unreachable because only these four views are merged above.
                when (it.id) {
                    R.id._25 -> 25
                    R.id._50 -> 50
                    R.id._75 -> 75
                    R.id._100 -> 100
                    else -> throw IllegalStateException("Unknown event")
                }
            }
            .subscribe {
                // For example, tapping `_50` records "part_of_balance_50" and then fills
                // `amountFrom` with half the balance.
                actionTypeAnalytic = "part_of_balance_$it"
                applyProgress(it)
            }

        // Every balance emission refreshes both balance labels on the main thread.
        balanceProvider.balanceObservable
            .doOnSubscribe(disposer::disposeOnDestroy)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateBalance() }

        tvFirstBalance.onClick { setBalance() }

        // Any key event marks the input as manual. Returning false lets the EditText still handle
        // the key.
        amountFrom.editText.setOnKeyListener { _, _, event ->
            actionTypeAnalytic = "manual"
            false
        }

        currencyFrom.onClick {
            CurrencyBottomSheetDialog().apply {
                arguments = bundleOf("filter" to false, "type" to "from")
            }.show(childFragmentManager, "")
        }
        currencyTo.onClick {
            CurrencyBottomSheetDialog().apply {
                // The "to" picker also receives the current source coin under "key". Either picker
                // reports back through `select`.
                arguments = bundleOf("filter" to false, "type" to "to", "key" to this@ConvertFragment.currencyFrom.coin())
            }.show(childFragmentManager, "")
        }
        howTo.onClick {
            requireActivity().run { startActivity(Intent(this, ConvertHowToActivity::class.java)) }
        }

        // Swap the selected currencies
        arrowImageView.clickRx()
            .throttleFirst(3, TimeUnit.SECONDS)
            .doOnSubscribe(disposer::disposeOnDestroy)
            .subscribe {
                // `throttleFirst` of 3 seconds drops repeated taps while the arrow spins.
                arrowImageView.animate().rotationBy(360f).start()
                // Both codes are read before either is set, so the swap uses the old pair.
                // `setBalance` then fills the full balance of the new source coin.
                val from = currencyFrom.coin()
                val to = currencyTo.coin()
                currencyFrom.set(to, findCurrencyProfile(to))
                currencyTo.set(from, findCurrencyProfile(from))
                setBalance()
            }

        // The target defaults to USD before its `onCoinChanged` handler is installed below.
        currencyTo.set("USD", findCurrencyProfile("USD"))

        // `exchangeResult` is cleared so a rate cached for the old pair is not used to scale
        // `amountTo`. The new coin's full balance, read through `sharedSessionDataStorage`, is
        // then written into the amount field.
        currencyFrom.onCoinChanged = { code ->
            convertProvider.exchangeResult = null
            amountFrom.setText(sharedSessionDataStorage.balanceProvider.getBalance(code))
            updateBalance()
            isFiatFiat()
        }

        // A new target clears the cached result and, if the amount is valid, requests a fresh
        // estimate. Errors show a toast and are replaced by an empty stream, so nothing crashes.
        currencyTo.onCoinChanged = {
            convertProvider.exchangeResult = null
            updateBalance()
            if (amountFrom.isValid()) {
                convertProvider.approximate(
                    currencyFrom.coin(),
                    currencyTo.coin(),
                    amountFrom.text
                )
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(handleWithToast())
                    .onErrorResumeNext(
                        Observable.empty<ExchangeResult>()
                    )
                    .subscribe { result ->
                        amountTo.setText(result.amountTo)
                        // The right side of the label uses the `amountTo` text that was just set
                        // from the result.
                        approximate.text = Html.fromHtml("<b><font color='#FFFFFF'>" +
                                "${result.amountFrom} ${currencyFrom.coin()} ≈ </font></b>" +
                                "${amountTo.text} ${currencyTo.coin()}")
                    }
            }
            isFiatFiat()
        }

        amountTo.apply {
            // The formatter reads `currencyTo.coin()` on each call, so later target changes are
            // reflected.
            setFormatter { value ->
                sharedSessionDataStorage.configurationProvider
                    .formatAmount(value, currencyTo.coin())
            }
        }

        amountFrom.apply {
            // The convert button is enabled exactly while `amountFrom` passes validation.
            validSubject
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe { isValid -> convert.isEnabled = isValid }

            // The validator returns an error message, or null when the amount is accepted.
            setValidator { amount -> validateAmountFrom(amount) }

            setFormatter { value ->
                sharedSessionDataStorage.configurationProvider
                    .formatAmount(value, currencyFrom.coin())
            }
        }

        // Declared empty first because the text watcher reattaches this listener and the listener
        // rebuilds the watcher; it is assigned once both exist.
        var seekBarListener: SeekBar.OnSeekBarChangeListener? = null
        // Returns a new, unsubscribed pipeline each time, so the seek bar can drop it during a
        // drag and rebuild it afterwards.
        fun getAmountWatcherDisposable(): Observable<ExchangeResult> {
            return amountFrom.editText
                .textChangedRx()
                .filter { !it.isNullOrEmpty() && it != "." && it.toDouble() > 0.0 }
                .doOnNext {
                    // The listener is detached while progress is set from code; otherwise
                    // `onProgressChanged` would call `applyProgress`, which rewrites `amountFrom`
                    // and feeds this watcher again.
                    seekBar.setOnSeekBarChangeListener(null)
                    val balance = balanceProvider.getBalance(currencyFrom.coin()).toFloat()
                    // For example, a balance of 2 and a typed 0.5 give 0.5*100/2 = 25, and
                    // `amountTo` becomes 25% of the cached `exchangeResult.amountTo`, or 0 when
                    // there is none.
                    val v = (it.toFloat() * 100f / balance).toInt()
                    seekBar.progress = v
                    amountTo.setText(((convertProvider.exchangeResult
                        ?.amountTo
                        ?.toFloat() ?: 0f) * v / 100f).toString())
                    seekBar.setOnSeekBarChangeListener(seekBarListener)
                }
                .filter { amountFrom.isValid() && it.toDouble() > 0.0 }
                .debounce(2, TimeUnit.SECONDS)
                .flatMap { amount ->
                    convertProvider.approximate(
                        currencyFrom.coin(),
                        currencyTo.coin(),
                        amount
                    )
                        .doOnSubscribe(disposer::disposeOnDestroy)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { result ->
                            amountTo.setText(result.amountTo)
                            // Unlike the other estimate paths, this one formats `amountTo` per the
                            // target coin and labels both sides with the symbols from the result.
                            val formatAmountTo = sharedSessionDataStorage.configurationProvider
                                .formatAmount(result.amountTo, currencyTo.coin())
                            approximate.text = HtmlCompat.fromHtml(
                                "<b><font color='#FFFFFF'>" +
                                        "${result.amountFrom} ${result.symbolFrom} ≈ </font></b>" +
                                        "$formatAmountTo ${result.symbolTo}",
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        }
                        .doOnError(handleWithToast())
                        .onErrorResumeNext(
                            Observable.empty<ExchangeResult>()
                        )
                }
                .doOnSubscribe(disposer::disposeOnDestroy)
        }

        // Subscribed once here, and replaced each time a seek bar drag ends.
        var amountWatcherDisposable: Disposable = getAmountWatcherDisposable().subscribe()
        seekBarListener = object : SeekBar.OnSeekBarChangeListener {
            // `fromUser` is ignored, so changes made from code also rewrite the amounts whenever
            // this listener is attached.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                applyProgress(progress)
            }

            // Dropping the watcher during a drag stops every progress step's text write from
            // scheduling a debounced request.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                amountWatcherDisposable.dispose()
            }

            // The watcher is rebuilt first, then one estimate is requested for the amount at the
            // position where the drag stopped.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                amountWatcherDisposable = getAmountWatcherDisposable().subscribe()

                if (amountFrom.isValid()) {
                    actionTypeAnalytic = "seekbar"
                    convertProvider.approximate(
                        currencyFrom.coin(),
                        currencyTo.coin(),
                        amountFrom.text
                    )
                        .doOnSubscribe(disposer::disposeOnDestroy)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(handleWithToast())
                        .onErrorResumeNext(
                            Observable.empty<ExchangeResult>()
                        )
                        .subscribe { result: ExchangeResult ->
                            amountTo.setText(result.amountTo)
                            approximate.text = Html.fromHtml("<b><font color='#FFFFFF'>" +
                                    "${result.amountFrom} ${currencyFrom.coin()} ≈ </font></b>" +
                                    "${amountTo.text} ${currencyTo.coin()}")
                        }
                }
           }
        }
        seekBar.setOnSeekBarChangeListener(seekBarListener)

        // Taps are throttled to one per 2 seconds and only valid amounts pass. The chosen input
        // method is logged before a fresh estimate is fetched.
        convert.clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .doOnSubscribe(disposer::disposeOnDestroy)
            .filter { amountFrom.isValid() }
            .flatMap {
                analytic.logsConvertMethod(actionTypeAnalytic)
                convertProvider.approximate(
                    currencyFrom.coin(),
                    currencyTo.coin(),
                    amountFrom.text
                )
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(handleWithToast())
                    .onErrorResumeNext(
                        Observable.empty<ExchangeResult>()
                    )
            }
            .filter { convertProvider.exchangeResult != null }
            .subscribe {
                analytic.logConvert("${currencyFrom.coin()}:${currencyTo.coin()}")
                // The dialog gets both coin codes and the amount formatted for the source coin.
                // `confirmFunction` runs only when the user confirms.
                ConvertConfirmationBottomSheetDialog().apply {
                    arguments = bundleOf(
                        "amountCurr" to this@ConvertFragment.currencyFrom.coin(),
                        "estimatedCurr" to this@ConvertFragment.currencyTo.coin(),
                        "amount" to
                                sharedSessionDataStorage.configurationProvider
                                    .formatAmount(this@ConvertFragment.amountFrom.text, this@ConvertFragment.currencyFrom.coin())
                    )
                    // `startProgress` runs before the request, and `stopProgress` is called on
                    // both the success path and the error path.
                    confirmFunction = {
                        startProgress()
                        convertProvider
                            .convert(this@ConvertFragment.currencyFrom.coin(), this@ConvertFragment.currencyTo.coin(), this@ConvertFragment.amountFrom.text)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposer::disposeOnDestroy)
                            .subscribe(
                                {
                                    stopProgress()
                                    // ***********
                                    // Analytics
                                    // ***********
                                    analytic.logConvertCompleted(
                                        "${this@ConvertFragment.currencyFrom.coin()}:${this@ConvertFragment.currencyTo.coin()}" +
                                                "-${it.amountFrom}"
                                    )
                                    // The success screen is started with flags 0 and an empty
                                    // extras bundle.
                                    this@ConvertFragment.startActivity(
                                        Intent(this@ConvertFragment.requireContext(), ConvertSuccessActivity::class.java).apply {
                                            setFlags(0)
                                            putExtras(
                                                bundleOf(
                                                )
                                            )
                                        })
                                },
                                this@ConvertFragment.handleWithToast({
                                    // ***********
                                    // Analytics
                                    // ***********
                                    analytic.logConvertFailed(
                                        "${this@ConvertFragment.currencyFrom.coin()}" +
                                                ":${this@ConvertFragment.currencyTo.coin()}"
                                    )
                                    stopProgress()
                                })
                            )
                    }
                    show(this@ConvertFragment.childFragmentManager, "")
                }
            }

        // BTC is assigned last, after the `currencyFrom` change handler exists. The current seek
        // bar position then fills the initial amounts.
        currencyFrom.set("BTC", findCurrencyProfile("BTC"))
        applyProgress(seekBar.progress)
    }

    /**
     * The notice is shown only when both the source and the target profiles are fiat.
     */
    private fun isFiatFiat() {
        requireView().findViewById<View>(R.id.fiatNotice).show(
            configurationProvider.getCurrencyProfileByCode(currencyTo.coin()).fiat
                    && configurationProvider.getCurrencyProfileByCode(currencyFrom.coin()).fiat
        )
    }

    /**
     * For example, a balance of 2.0 and v = 25 set `amountFrom` to "0.5"; `amountTo` is 25% of the
     * cached estimate, or "0.0" when none is cached. Writing `amountFrom` also feeds the text
     * watcher, if it is subscribed.
     */
    private fun applyProgress(v: Int) {
        seekBar.progress = v
        val balance = balanceProvider.getBalance(currencyFrom.coin()).toDouble()
        amountFrom.setText((balance * v / 100.0).toString())
        amountTo.setText((
                (convertProvider.exchangeResult?.amountTo?.toDouble() ?: 0.0) * v / 100.0
            ).toString()
        )
        // Unlike the estimate handlers, this label is built from the current field texts rather
        // than from a result.
        approximate.text = Html.fromHtml("<b><font color='#FFFFFF'>" +
                "${amountFrom.text} ${currencyFrom.coin()} ≈ </font></b>" +
                "${amountTo.text} ${currencyTo.coin()}")
    }

    /**
     * The views are accessed with `?.`, so any label that resolves to null is skipped. The source
     * balance is drawn bold blue and the target balance bold.
     */
    private fun updateBalance() {
        val firstBalance = balanceProvider.getBalanceFormatted(currencyFrom.coin())
        val secondBalance = balanceProvider.getBalanceFormatted(currencyTo.coin())
        tvFirstSymbol?.text = HtmlCompat.fromHtml("<b><font color='#0C87F2'>$firstBalance</font></b>",
            HtmlCompat.FROM_HTML_MODE_COMPACT)
        tvSecondSymbol?.text = HtmlCompat.fromHtml("<b>$secondBalance</b>", HtmlCompat.FROM_HTML_MODE_COMPACT)
        tvFirstCurrency?.text = currencyFrom.coin()
        tvSecondCurrency?.text = currencyTo.coin()
    }

    /**
     * Fills `amountFrom` with the whole source balance; it is used by the balance label tap and by
     * the swap.
     */
    private fun setBalance() {
        amountFrom.setText(balanceProvider.getBalance(currencyFrom.coin()))
    }

    private fun validateAmountFrom(amount: String): String? {
        // The minimum comes from the pair's configuration and is 0 when the pair has none, so then
        // any positive amount passes.
        val minAmount = convertProvider.configurationByPair(
            currencyFrom.coin(),
            currencyTo.coin()
        )?.minAmount?.toFloat() ?: 0f
        val formattedMinAmount = decimalFormat.format(minAmount)
        // Blank input, a lone ".", or anything below the minimum gets the minimum message. For
        // example, with a minimum of 0.001, "0.0005" reports "0.001".
        return if (amount.isNotBlank() && amount != "." && !(amount.toFloat() < minAmount)) {
            when {
                // A string too large for a float, such as "1e39", parses to Infinity, which
                // exceeds `Float.MAX_VALUE` and returns the maximum message.
                amount.toFloat() > Float.MAX_VALUE -> {
                    String.format(valueString(R.string.error_maximum_amount), Float.MAX_VALUE)
                }
                else -> null
            }
        } else {
            return String.format(valueString(R.string.error_minimum_amount), formattedMinAmount)
        }
    }

    /**
     * Routes the picker's choice by the same "from"/"to" type the dialogs were opened with; any
     * other type is ignored.
     */
    override fun select(type: String, currency: Pair<String, Info>) {
        if (type == "from") {
            this.currencyFrom.set(currency.first, currency.second)
        } else if (type == "to") {
            this.currencyTo.set(currency.first, currency.second)
        }
    }

    override fun onDestroyView() {
        // Releases the component injected in `onViewCreated`, before the superclass tears the view
        // down.
        App.releaseConvertComponent()
        super.onDestroyView()
    }

}
