/*
 * Base screen for moving one currency into or out of an account by card. A subclass supplies the
 * direction. The screen reads the currency code from the launching intent, shows its live balance
 * and checks a typed amount against the balance or a card limit. onCreate wires the toolbar, the
 * card-pager arrows and the limits button, while initCurrency fills the header, input filters and
 * balance subscription. The pager's current card decides which processing instrument the limits
 * sheet describes.
 */
package io.cex.cex.ui.io

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import com.mcxiaoke.koi.ext.onClick
import com.mcxiaoke.koi.ext.onFocusChange
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.models.CardLimit
import io.cex.cex.network.requests.Direction
import io.cex.cex.ui.IPageSyncProtocol
import io.cex.cex.ui.io.adapters.CardsPagerAdapter
import io.cex.cex.ui.trade.views.TradeView
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.activity_io_card.*

@ContainerOptions(CacheImplementation.NO_CACHE)
abstract class IOCardActivity : BaseActivity(), IPageSyncProtocol {
    abstract fun pageDirectionType(): Direction

    lateinit var currency: String
    // Kotlin already generates getCurrency() for the lateinit property, so this function needs
    // another JVM name to avoid a signature clash; Kotlin callers still write getCurrency().
    @JvmName("currencyOf") fun getCurrency() = currency
    val format = DecimalFormat("###.##")
    private var balanceDisposable: Disposable? = null

    // Resets the typed amount and the service fee and total labels; the ?. chains skip views that
    // a subclass layout does not contain.
    override fun sync() {
        currencyAmount?.text?.clear()
        pftdServiceCommissionValue?.text = "0.00"
        total?.text = "0.00"
    }

    protected fun showLimitsView() {
        (if(vpCards?.adapter is CardsPagerAdapter) vpCards.adapter else null)?.let {
            it as CardsPagerAdapter
            if (it.cards.isNotEmpty()) {
                it.getCard(vpCards.currentItem)?.let {
                    // Withdrawals use the card's premium withdrawal instrument and deposits its
                    // default deposit instrument; the limit report is looked up for that
                    // instrument, and no sheet appears when the provider returns null.
                    val instrumentId = if (pageDirectionType() == Direction.WITHDRAWAL) {
                        it.processing.withdrawal.premium.instrumentId
                    } else {
                        it.processing.deposit.default.instrumentId
                    }

                    sharedSessionDataStorage.balanceProvider.getLimitReport(currency, instrumentId, pageDirectionType())?.let {
                        LimitBottomSheetDialog().apply {
                            arguments = bundleOf("report" to it, "currency" to currency)
                        }.show(supportFragmentManager, "limits")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        currencyAmount.clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(layoutID())

        toolbarBackButton.show(true)
        toolbarBackButton.onClick {
            finish()
        }

        currency = intent.getStringExtra("currency")!!
        pftdServiceCommissionCurrency.text = currency
        pftdProviderCommissionCurrency.text = currency
        depositTotalCurrency.text = currency

        // The shade views exist only in some layouts, so each click handler is attached only when
        // its view is present; the left one steps back one card unless the first card is showing.
        if(vLeftCardShade != null)
        {
            vLeftCardShade.onClick {
            if (vpCards.currentItem > 0) vpCards.setCurrentItem(vpCards.currentItem - 1, true)
        }
        }



        if (vRightCardShade != null)
            vRightCardShade.onClick {
            if (vpCards.currentItem < vpCards.adapter!!.count) vpCards.setCurrentItem(vpCards.currentItem + 1, true)
        }

        initLimitsLayout()
    }

    open fun layoutID() = R.layout.activity_io_card

    open fun initCurrency() {
        val (_, iconRes) = findCurrencyProfile(currency)

        currencyValue.text = currency
        currencyIcon.setImageResource(iconRes)
        findCurrencyProfile(currency).loadIcon(currencyIcon)
        amount.text = sharedSessionDataStorage.balanceProvider.getBalanceFormatted(currency)
        depositInputCurrency.text = currency

        // On withdrawal screens the balance label takes the active color, and tapping it fills the
        // amount with the whole balance, first passed through validateMaxBalance so subclasses can
        // adjust it.
        if (pageDirectionType() == Direction.WITHDRAWAL) {
            amount.setOnClickListener {
                currencyAmount.setText(validateMaxBalance(sharedSessionDataStorage.balanceProvider.getBalance(currency)))
            }
            amount.setTextColor(valueColor(R.color.blue_active))
        }

        currencyAmount.onFocusChange { view, hasFocus ->
            if (!hasFocus) KeyboardUtils.hideKeyboard(view)
        }
        val isFiat = sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency).fiat
        // The decimal filter gets 8 digits for non-fiat currencies and 2 for fiat ones.
        currencyAmount.filters = arrayOf<InputFilter>(
                TradeView.DecimalDigitsInputFilter(if (!isFiat) 8 else 2),
                TradeView.PointInputFilter()
        )

        // Subclasses call this from each sync(), so the previous balance subscription is dropped.
        balanceDisposable?.dispose()
        // Each balance emission re-reads the formatted balance on the main thread; doOnSubscribe
        // also hands the subscription to the disposer so it ends with the activity.
        balanceDisposable = sharedSessionDataStorage.balanceProvider
                .balanceObservable.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    amount.text = sharedSessionDataStorage.balanceProvider.getBalanceFormatted(currency)
                }
    }

    open fun validateMaxBalance(balance: String): String{
        return balance
    }

    // With attachToRoot set, inflate returns pftdLayoutHolder itself rather than the button
    // layout, so callers search for views inside the holder.
    protected open fun getLimitsLayout(): View = LayoutInflater.from(this).inflate(R.layout.view_btn_limits, pftdLayoutHolder, true)!!

    // Called at the end of onCreate, after setContentView, because the holder it inflates into
    // must already exist.
    protected open fun initLimitsLayout() {
        (getLimitsLayout().findViewById<View>(R.id.vflMyLimits) as Button).onClick {
            showLimitsView()
        }
    }

    // Checks the amount against the parsed balance and the card limit, marks the input layout as
    // selected when invalid and shows the alert only then. For a deposit the quoted maximum is
    // limit.max, for a withdrawal the balance: a balance of "12.5" reads "12.50" in the max
    // message, followed by the currency's short sign. A zero maximum swaps that message for a
    // prompt to check limits, and a balance that does not parse as a number throws.
    fun validate(value: Float, limit: CardLimit, isDeposit: Boolean = false): Boolean {
        val balance = sharedSessionDataStorage.balanceProvider.getBalance(currency)
        val max = balance.toFloat()
        val valid = validateOperation(value, max, limit, isDeposit)
        inputLayout.isSelected = !valid
        val maximum = if(isDeposit) limit.max else max
        limitAlert.show(!valid)
        limitAlert.text = when {
            isBelowMinimum(value, limit) -> getString(R.string.limit_minimum, "%.2f".format(Locale.US, limit.min), CurrencyShortener.shortSign(currency))
            maximum == 0f -> getString(R.string.check_limits)
            else -> getString(R.string.limit_max, "%.2f".format(Locale.US, maximum), CurrencyShortener.shortSign(currency))
        }
        return valid
    }
}
