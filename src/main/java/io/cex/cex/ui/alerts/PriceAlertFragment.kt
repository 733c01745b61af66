/*
 * Creates or edits one price alert. The screen has a currency-pair selector, a two-tab mode
 * indicator (0 for target price, 1 for 24h change), a price field and a horizontal percentage
 * wheel. The wheel position, the typed price and the shared local `percent` are kept in step. A
 * wheel position p stands for p − adapter.center percent from the last ticker price. Typing a
 * price scrolls the wheel, and the wheel changes the price only while the field is not focused.
 * Save validates the input, sends createOrUpdate with the existing id in edit mode, and pops back
 * on success.
 */
package io.cex.cex.ui.alerts

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import android.text.InputFilter
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.mcxiaoke.koi.ext.onClick
import com.mcxiaoke.koi.ext.pxToDp
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IAlertsProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IMarketProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.clickRx
import io.cex.cex.ui.views.textChangedRx
import io.cex.cex.ui.views.trade.widget.TradeInputFilter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.alert_setting_layout.*
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The alert goes in under the key "alert", which onViewCreated reads back. putSerializable needs
 * Alert to be Serializable.
 */
fun instanceOfPriceAlertFragment(alert: Alert): PriceAlertFragment {
    return PriceAlertFragment().apply {
        arguments = Bundle().apply { putSerializable("alert", alert) }
    }
}

fun RecyclerView.attachSnapHelperWithListener(
        snapHelper: SnapHelper,
        behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
        onSnapPositionChangeListener: OnSnapPositionChangeListener
) {
    // The snap helper is attached before the listener that queries it is added.
    snapHelper.attachToRecyclerView(this)
    val snapOnScrollListener = SnapOnScrollListener(snapHelper, 1, behavior, onSnapPositionChangeListener)
    addOnScrollListener(snapOnScrollListener)
}

fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * The JVM name keeps this top-level overload from clashing with the extension above. Both would
 * otherwise compile to the same static signature.
 */
@JvmName("getSnapPositionOf") fun getSnapPosition(snapHelper: SnapHelper, recyclerView: RecyclerView): Int = snapHelper.getSnapPosition(recyclerView)

class PriceAlertFragment : BaseFragment() {

    @Inject
    lateinit var alertsProvider: IAlertsProvider
    @Inject
    lateinit var marketProvider: IMarketProvider
    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    // These hold the currently selected base and quote codes. The ticker filters below read them
    // each time they run, so they follow pair changes.
    private var curr1 = ""
    private var curr2 = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.getAlertComponent().inject(this)

        super.onViewCreated(view, savedInstanceState)

        // A null alert means create mode. A non-null alert means editing that alert.
        val alert = arguments?.getSerializable("alert") as? Alert

        tvTitle.text = getString(R.string.create_price_alert)

        menuView.pointer = pointer

        toolbarBackButton.show(true)

        val backButtonRx       = toolbarBackButton.clickRx()
        val cancelButtonRx     = btnCancel.clickRx()
        val cancelObservable   = Observable.merge(backButtonRx, cancelButtonRx)
        // Back and cancel are ignored while the wheel is still moving.
        cancelObservable.filter { wheel.scrollState == RecyclerView.SCROLL_STATE_IDLE }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe {
                requireActivity().onBackPressed()
            }

        val currencyProfilePairs = configurationProvider.getCurrencyProfile().pairs
        // Groups the pairs by base currency into a menu of base to quote list. For example, pairs
        // X:Y, X:Z and W:Y become {X=[Y,Z], W=[Y]}.
        val menuItems            = currencyProfilePairs.groupBy { it.symbol1 }.mapValues { it.value.mapTo(ArrayList()) { it.symbol2 } }
        menuView.setMenu(menuItems)

        // Shared by the ticker callbacks, the text watcher, the snap listener and save. It starts
        // at 10%.
        var percent: Int = 10

        val snapHelper = LinearSnapHelper()
        val adapter = WheelAdapter()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Percentage by which value differs from total
        fun percentOf(value: Double, total: Double): Double {
            // Returns how far value is above total, as a percentage. For example, percentOf(110.0,
            // 100.0) is 10.0 and percentOf(90.0, 100.0) is -10.0.
            return value * 100 / total - 100
        }

        fun updatePairSelector(firstCurrency: String, secondCurrency: String) {
            curr1 = firstCurrency
            curr2 = secondCurrency
            asPair.text = "$curr1/$curr2"
            val firstCurrencyProfile = findCurrencyProfile(firstCurrency)
            val secondCurrencyProfile = findCurrencyProfile(secondCurrency)
            firstCurrencyProfile.loadIcon(asIcon.frontView())
            secondCurrencyProfile.loadIcon(asIcon.backView())
            // Limits typed input to the new pair's price precision.
            priceValue.filters = arrayOf<InputFilter>(
                    TradeInputFilter(
                            configurationProvider.getPairProfileByCode(Pair.create(curr1, curr2)).pricePrecision
                    )
            )

            // Each call takes only the first matching ticker, so a pair change presets the field
            // once and does not keep overwriting it. For example, a last price of 200 with percent
            // 10 presets 220, and the wheel moves to center + 10.
            marketProvider.tickerListObservable
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .flatMapIterable { it }
                    .filter { it.pair == "$firstCurrency:$secondCurrency" }
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { ticker ->
                        iomLastPrice.text = String.format(Locale.US, "%s %s", ticker.last, secondCurrency)
                        iomVolume.text = "24h Change: ${ticker.priceChangePercentage}%"
                        // `percent` is read at emission time, so a value already changed by the
                        // wheel or by typing is used.
                        val price = ticker.last.toFloat() + ticker.last.toFloat() * percent / 100
                        priceValue.setText(configurationProvider.formatAmount(price.toString(), Pair.create(firstCurrency, secondCurrency)))
                        layoutManager.scrollToPositionWithOffset(adapter.center + percent, resources.displayMetrics.widthPixels.pxToDp())
                    }
        }

        indicator.addTabs(*resources.getStringArray(R.array.alert_mode))

        set.onClick {
            menuView.show(menuView.visibility != View.VISIBLE)
        }

        menuView.onViewClosedListener = { firstCurrency, secondCurrency ->
            updatePairSelector(firstCurrency, secondCurrency)
        }

        btnOk.text = getString(R.string.save)

        wheel.layoutManager = layoutManager
        wheel.adapter = adapter
        snapHelper.attachToRecyclerView(wheel)
        wheel.addItemDecoration(WheelDecorator(snapHelper))

        // Tab 0 (price) shows the price field. Tab 1 (24h change) hides it and leaves only the
        // wheel. indicator.position later decides the saved alert type.
        indicator.onTabClickListener = {
            hideKeyboard(view)
            priceValue.show(it == 0)
            percentTitle.show(it == 0)
            modeTitle.text = getString(if (it == 0) R.string.price_label else R.string.change_24)
            description.text = getString(if (it == 0) R.string.receive_price_reaches else R.string.receive_alert_24_hours)
        }

        if (alert == null) {
            updatePairSelector(menuView.selectedLeftCurr, menuView.selectedRightCurr)
        } else {
            // Edit mode loads the alert's pair and selects the tab matching its type.
            updatePairSelector(alert.pair.split(":")[0], alert.pair.split(":")[1])
            indicator.position = if (alert.type == AlertType.CHANGE_24) 1 else 0
            description.text = if (alert.type == AlertType.CHANGE_PRICE) getString(R.string.receive_price_reaches) else getString(R.string.receive_alert_24_hours)
            marketProvider.tickerListObservable
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .flatMapIterable { it }
                    .filter { it.pair == "$curr1:$curr2" }
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { ticker ->
                        if (alert.type == AlertType.CHANGE_PRICE) {
                            // A CHANGE_PRICE alert stores a target price, so the wheel offset is
                            // derived from it. For example, a target of 110 against a last price
                            // of 100 gives 10, and the wheel moves to center + 10.
                            val alertPercent = percentOf(alert.value.toDouble(), ticker.last.toDouble())
                            layoutManager.scrollToPositionWithOffset(
                                adapter.center + alertPercent.roundToInt(),
                                resources.displayMetrics.widthPixels.pxToDp()
                            )
                            priceValue.setText(alert.value)
                        } else {
                            // A CHANGE_24 alert stores the percentage itself, so it is added to
                            // center directly.
                            layoutManager.scrollToPositionWithOffset(adapter.center + alert.value.toInt(), resources.displayMetrics.widthPixels.pxToDp())
                        }
                    }
        }

        priceValue
                .textChangedRx()
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { value ->
                    marketProvider.tickerList.firstOrNull { it.pair == "$curr1:$curr2" }?.also { ticker ->
                        val typed = value.toDoubleOrNull()
                        // Text that does not parse as a number, and pairs without a ticker yet,
                        // leave the wheel and `percent` unchanged.
                        if (typed != null) {
                            val valuePercent = percentOf(typed, ticker.last.toDouble())
                            percent = valuePercent.roundToInt()
                            layoutManager.scrollToPositionWithOffset(adapter.center + valuePercent.roundToInt(), resources.displayMetrics.widthPixels.pxToDp())
                        }
                    }
                }

        // Keeps the last-price and 24h-change labels live for whatever pair is currently selected.
        marketProvider
                .syncTickers()
                .flatMapIterable { it }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .filter { it.pair == "$curr1:$curr2" }.observeOn(AndroidSchedulers.mainThread()).subscribe { ticker ->
                            iomLastPrice.text = String.format(Locale.US, "%s %s", ticker.last, curr2)
                            iomVolume.text = "24h Change: ${ticker.priceChangePercentage}%"
                        }

        // Focus changes stop any wheel fling.
        priceValue.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            wheel.stopScroll()
            if (hasFocus) {
                priceValue.isCursorVisible = true
            }
        }

        // Touching the wheel takes focus away from the price field, so the snap listener may drive
        // the price. Focusability is restored at once so the field can be tapped again. Returning
        // false lets the RecyclerView still handle the touch.
        wheel.setOnTouchListener { _, _ ->
            priceValue.clearFocus()
            priceValue.isFocusableInTouchMode = false
            priceValue.isFocusable = false
            priceValue.isFocusableInTouchMode = true
            priceValue.isFocusable = true
            priceValue.isCursorVisible = false
            false
        }
        wheel.attachSnapHelperWithListener(snapHelper, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, object : OnSnapPositionChangeListener {
            override fun onSnapPositionChange(position: Int) {
                // While the field has focus, the typed text is the source. Its own scroll of the
                // wheel must not rewrite it, so `percent` is changed only when the field is
                // unfocused.
                if (!priceValue.hasFocus()) {
                    percent = position - adapter.center
                    marketProvider.tickerList.asSequence().firstOrNull { it.pair == "$curr1:$curr2" }?.also { ticker ->
                        priceMath(percent, ticker.last.toFloat())
                    }
                }
            }
        })

        // Taps within 2 seconds of an accepted tap are dropped, and taps while the wheel moves are
        // ignored. The checks then run in order, and each failure shows a toast. The price field
        // must hold a nonzero number in price mode, the notification limit is checked in create
        // mode, and `percent` must not be 0 in either mode.
        btnOk.clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter { wheel.scrollState == RecyclerView.SCROLL_STATE_IDLE }
            .filter {
                if (indicator.position == 0) {
                    if (priceValue.text.isEmpty()) {
                        showErrorToast(getString(R.string.error_zero_price))
                        return@filter false
                    } else if (priceValue.text.toString().toFloat() == 0f) {
                        showErrorToast(getString(R.string.error_zero_price))
                        return@filter false
                    }
                }

                // No alert is created once the user already has 10 notifications; an edit creates none.
                if (alert == null && credentialStorage.getCurrentUserConfig().user.pcNotifications.size() >= 10) {
                    showErrorToast(getString(R.string.error_notification_limit))
                    return@filter false
                }

                if (percent == 0) {
                    showErrorToast(getString(R.string.error_zero_value))
                    return@filter false
                }

                return@filter true
            }
            // No alert is saved while the pair has no ticker yet.
            .flatMapIterable { marketProvider.tickerList.filter { it.pair == "$curr1:$curr2" }.take(1) }
            .flatMap { ticker ->
                analytic.logCreateAlert((if (indicator.position == 0) AlertType.CHANGE_PRICE.name else AlertType.CHANGE_24.name), percent.toString(), ticker.pair)
                // In price mode the alert's value is the typed price, and the last price is sent
                // with it. In 24h mode the value is `percent`, and the ticker's 24h change is
                // sent.
                alertsProvider.createOrUpdate(
                        Alert(
                                alert?.id,
                                if (indicator.position == 0) priceValue.text.toString() else percent.toString(),
                                pair = ticker.pair,
                                type = if (indicator.position == 0) AlertType.CHANGE_PRICE else AlertType.CHANGE_24
                        ),
                        if (indicator.position == 0) ticker.last else ticker.priceChangePercentage
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { startProgress() }
                        .doOnError(handleWithToast { stopProgress() })
                        .onErrorResumeNext(Observable.empty())
            }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe {
                // Each successful save stops progress and leaves the screen.
                stopProgress()
                requireActivity().onBackPressed()
            }

    }

    private fun priceMath(percent: Int, value: Float) {
        // Applies the wheel percentage to the last price, and any negative result is clamped to 0.
        // For example, percent 10 on 200 gives 220, and percent -150 on 100 gives -50, which is
        // set as 0.
        val price = percent * value / 100 + value
        priceValue.setText(configurationProvider.formatAmount((if (price < 0f) 0f else price).toString(), Pair.create(curr1, curr2)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.alert_setting_layout, container, false)

    // Clicks outside the view are ignored on this screen.
    override fun outOfViewClicked(view: View) {}
}
