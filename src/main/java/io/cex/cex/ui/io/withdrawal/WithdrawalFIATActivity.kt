/*
 * Runs a fiat withdrawal screen where the user picks a saved card in a pager, types an amount,
 * sees the fees and submits. onCreate injects dependencies and sets texts, then sync() sets up the
 * currency (with an amount watcher) and the card layout (pager, proceed click, page listener).
 * Page changes, edits to the amount and each new card list all go through initLimits,
 * initCardCommissions and updateFeeField, which recompute the fees, validAmounts and whether
 * proceed is enabled. Proceeding first fetches withdrawal limits, then either redirects the user
 * or calls withdrawal(), which opens a success or failure screen. The two flags keep repeated
 * sync() calls from stacking listeners.
 */
package io.cex.cex.ui.io.withdrawal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.ab.RemoteConfig
import io.cex.cex.app.App
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.logs.Logr
import io.cex.cex.models.Card
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.responses.isEnoughLimit
import io.cex.cex.ui.card.manager.CardManagerTabActivity
import io.cex.cex.ui.io.IOCardActivity
import io.cex.cex.ui.io.IncreaseLimitActivity
import io.cex.cex.ui.io.ResultIntent
import io.cex.cex.ui.io.adapters.CardPagerItemType
import io.cex.cex.ui.io.adapters.CardsPagerAdapter
import io.cex.cex.ui.io.calculateWithdrawalFees
import io.cex.cex.ui.notification.center.NotificationCenter
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.TermsChecker
import io.cex.ui.components.setDefaultValue
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WithdrawalFIATActivity : IOCardActivity() {
    override fun pageDirectionType(): Direction {
        return Direction.WITHDRAWAL
    }

    @Inject
    lateinit var formatter: ValidateUtils
    /**
     * Created in onCreate rather than injected, before sync(), because initCardsLayout binds it to
     * the pager and the amount watcher reads its cards.
     */
    lateinit var cardsAdapter: CardsPagerAdapter
    @Inject
    lateinit var markwon: Markwon
    @Inject
    lateinit var remoteConfig: RemoteConfig

    /**
     * Set from the current pager item on each proceed click and read again with !! in
     * onActivityResult, so it must be set before a request-2 result arrives.
     */
    var card: Card? = null
    /**
     * True only after updateFeeField checked a parsed amount against the selected card's limit;
     * validateProceed combines it with the pager item type.
     */
    private var validAmounts = false
    /**
     * sync() runs again after every successful withdrawal, so these flags ensure the page listener
     * and the text watcher are each added once.
     */
    private var pageListenerAdded = false
    private var amountWatcherAdded = false
    /**
     * Handle to the withdrawal-cards stream, disposed before re-subscribing in setCards so only
     * one stream feeds the adapter.
     */
    private var cardsDisposable: Disposable? = null

    /**
     * Collects total, commission text and currency in updateFeeField and the server's amount and
     * commission in withdrawal(), then goes to the success screen under "addCardParams".
     */
    private val resultIntent = ResultIntent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before sync() because the card, limit, alert and fee paths below read
        // the injected fields.
        App.app.sessionComponent.inject(this)

        cardsAdapter = CardsPagerAdapter()
        cardsAdapter.addActionTitle = valueString(io.cex.cex.R.string.add_new_card)

        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).text = valueString(io.cex.cex.R.string.all_withdrawal)
        findViewById<TextView>(io.cex.cex.R.id.amountLabel).text = valueString(io.cex.cex.R.string.withdrawal_amount)
        findViewById<AppCompatButton>(io.cex.cex.R.id.btnProceed).setBackgroundResource(io.cex.cex.R.drawable.selector_button_blue_corners)
        findViewById<AppCompatButton>(io.cex.cex.R.id.btnProceed).text = valueString(io.cex.cex.R.string.all_withdraw)
        findViewById<TermsChecker>(io.cex.cex.R.id.llDobleCheck).iAgreeWith()
        sync()
    }

    /**
     * Base sync first, then the currency and its watcher, then the pager, click handling and card
     * loading; also rerun after a successful withdrawal to reload the screen.
     */
    override fun sync() {
        super.sync()
        initCurrency()

        initCardsLayout()
    }

    override fun getLimitsLayout(): View {
        // With attachToRoot true, inflate returns the FrameLayout holder itself, not the inflated
        // fee/limit root.
        return LayoutInflater.from(this).inflate(io.cex.cex.R.layout.view_fees_limits, findViewById<FrameLayout>(io.cex.cex.R.id.pftdLayoutHolder), true)!!
    }

    /**
     * Limits here follow the selected card through initLimits instead of a fixed layout.
     */
    override fun initLimitsLayout() {
        //do nothing
    }

    private fun initCardsLayout() {
        // Keeps up to five pages on each side alive; together with clipToPadding false and the
        // page margin, neighbouring cards stay visible at the edges.
        findViewById<ViewPager>(io.cex.cex.R.id.vpCards).offscreenPageLimit = 5
        findViewById<ViewPager>(io.cex.cex.R.id.vpCards).clipToPadding = false
        val density = resources.displayMetrics.density
        // 24dp turned into pixels, e.g. density 2.0 gives a 48 px gap between cards.
        findViewById<ViewPager>(io.cex.cex.R.id.vpCards).pageMargin = (24 * density).toInt()
        findViewById<ViewPager>(io.cex.cex.R.id.vpCards).adapter = cardsAdapter
        setCards()
        findViewById<AppCompatButton>(io.cex.cex.R.id.btnProceed).onClick {
            // Withdrawal only starts with the terms box checked; otherwise the else branch
            // highlights the box.
            if (findViewById<CheckBox>(io.cex.cex.R.id.cbTerms).isChecked) {
                card = cardsAdapter.getCard(findViewById<ViewPager>(io.cex.cex.R.id.vpCards).currentItem)
                // throttleFirst drops further limit emissions within 4 seconds of the first;
                // progress shows on subscribe and stops on finish, and errors are toasted and then
                // logged by the error callback.
                sharedSessionDataStorage.balanceProvider.getLimitsWithdrawal(currency)
                    .throttleFirst(4, TimeUnit.SECONDS)
                    .doOnSubscribe { startProgress() }
                    .doFinally { stopProgress() }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(handleWithToast())
                    .subscribe({
                        // Outstanding requested actions on the account take priority: the user is
                        // sent to the notification center and nothing is withdrawn.
                        if (!it.requestedActions.isNullOrEmpty()) {
                            startActivity(Intent(this, NotificationCenter::class.java))
                        } else {
                            // The limit check uses the raw amount text and the currency, parsed
                            // through the injected formatter.
                            if (it.isEnoughLimit(formatter, findViewById<EditText>(io.cex.cex.R.id.currencyAmount).text.toString(), currency)) {

                                // The request is only sent when the selected pager position
                                // resolved to a card.
                                if (card != null) withdrawal(findViewById<EditText>(io.cex.cex.R.id.currencyAmount).text.toString(), card!!)

                            } else {
                                // Limit too low: the limit response and currency are passed as
                                // "limit" and "curr" to the limit-increase screen.
                                val intent = Intent(this, IncreaseLimitActivity::class.java)
                                intent.putExtra("limit", it)
                                intent.putExtra("curr", currency)
                                startActivity(intent)
                            }
                        }
                    }, { Logr.e(it) })
            } else {
                val cbTerms = findViewById<CheckBox>(io.cex.cex.R.id.cbTerms)
                // Marks the box as activated and scrolls to 68dp below it so it is on screen next
                // to the toast.
                cbTerms.isActivated = true
                showToast(io.cex.cex.R.string.toast_accept_terms)
                findViewById<ScrollView>(io.cex.cex.R.id.depositScroll).smoothScrollTo(cbTerms.left, cbTerms.bottom + dpToPx(68))
            }
        }

        // On each page change the commissions and limits, the alert and the proceed state are
        // recomputed for the new position.
        if (!pageListenerAdded) findViewById<ViewPager>(io.cex.cex.R.id.vpCards).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                initLimits(position)
                showCardAlert(cardsAdapter.getCard(position))
                validateProceed(cardsAdapter.getPositionType(position))
            }
        })
        pageListenerAdded = true
    }

    private fun showCardAlert(card: Card?) {
        // The alert shows only for a real card and only when remote config has non-empty
        // notification text for this currency.
        val show = card != null && remoteConfig.getWithdrawalNotificationFor(currency).isNotEmpty()
        val tvAlertDesc = findViewById<TextView>(io.cex.cex.R.id.tvAlertDesc)
        tvAlertDesc.show(show)
        if (show) {
            markwon.setMarkdown(tvAlertDesc, remoteConfig.getWithdrawalNotificationFor(currency))
            // The markdown is rendered with clickable links, a transparent tap highlight and the
            // link colour from resources.
            tvAlertDesc.movementMethod = LinkMovementMethod.getInstance()
            tvAlertDesc.highlightColor = Color.TRANSPARENT
            tvAlertDesc.setLinkTextColor(ContextCompat.getColor(this, io.cex.cex.R.color.text_link))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 2 with RESULT_OK resubmits the withdrawal with the current amount text
            // and the card remembered at the last proceed click.
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    withdrawal(findViewById<EditText>(io.cex.cex.R.id.currencyAmount).text.toString(), card!!)
                }
            }
        }
    }

    /**
     * Sends the withdrawal using the card's premium provider, instrument id and dossier id. On
     * success it reloads via sync(), fills resultIntent, opens the success screen and logs
     * analytics; server errors open the failure screen with a reason.
     */
    fun withdrawal(amount: String, card: Card) {
        sharedSessionDataStorage.balanceProvider
            .withdraw(currency, amount,
                card.processing.withdrawal.premium.provider,
                card.processing.withdrawal.premium.instrumentId,
                card.dossierId,
                null)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { startProgress() }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .doFinally { stopProgress() }
            .subscribe({
                sync()
                resultIntent.amount = it.data.amount
                resultIntent.commission = it.data.commissionAmount
                val param = bundleOf(
                    "addCardParams" to resultIntent
                )
                val intent = Intent(this, WithdrawalFiatSuccessActivity::class.java)
                // setFlags(0) launches the screen with no flags.
                intent.setFlags(0)
                intent.putExtras(param)
                startActivity(intent)
                analytic.logSuccessWithdrawal(currency)
            }, handleServerError {
                // Withdrawal blocked after a 2FA change: the failure screen gets title, body,
                // currency and the remaining lock time as "millis".
                if (it.isWithdrawalBlockedAfter2FAChanged()) {
                    val restTimeToUnlockWithdraw = it.data.restTimeToUnlockWithdraw
                    val param = bundleOf(
                        "title" to io.cex.cex.R.string.withdrawal_unavailable,
                        "reason" to io.cex.cex.R.string.withdrawal_unavailable_body,
                        "symbol" to currency,
                        "millis" to restTimeToUnlockWithdraw
                    )
                    val intent = Intent(this, WithdrawalFailedActivity::class.java)
                    intent.setFlags(0)
                    intent.putExtras(param)
                    startActivity(intent)
                } else {
                    // Other errors pick a reason: the wrong withdrawal code string, the withdrawal
                    // limit string, or -1 when neither check matches.
                    val param = bundleOf(
                        "reason" to when {
                            it.isWpcWrong() -> io.cex.cex.R.string.error_wrong_withdrawal_code

                            it.isWithdrawalLimit() -> io.cex.cex.R.string.error_withdrawal_limit

                            else -> -1
                        },
                        "symbol" to currency
                    )
                    val intent = Intent(this, WithdrawalFailedActivity::class.java)
                    intent.setFlags(0)
                    intent.putExtras(param)
                    startActivity(intent)
                }

            })
    }

    override fun initCurrency() {
        super.initCurrency()
        // Recomputes the fees after each edit, but only once cards are loaded; added only once
        // across repeated initCurrency calls.
        if (!amountWatcherAdded) findViewById<EditText>(io.cex.cex.R.id.currencyAmount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(amount: Editable?) {
                if (amount != null)
                    if (!cardsAdapter.cards.isEmpty())
                        updateFeeField(amount.toString())
            }

            override fun beforeTextChanged(amount: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(amount: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        amountWatcherAdded = true
    }

    /**
     * Starts progress once, then makes two subscriptions: a one-shot cardProvider sync for the
     * currency, and the withdrawal-cards stream that fills the adapter; either may stop progress.
     */
    private fun setCards() {
        startProgress()
        sharedSessionDataStorage.cardProvider
            .sync(currency)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({ stopProgress() }, { stopProgress(); Logr.e(it) })
        // Drops the previous stream so a second sync() does not leave two subscribers updating the
        // pager.
        cardsDisposable?.dispose()
        cardsDisposable = sharedSessionDataStorage.cardProvider
            .getWithdrawalCards(currency)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({ cards ->
                stopProgress()
                cardsAdapter.setCardData(cards)
                showCardAlert(cards.firstOrNull())
                // Reselects the card whose number matches latestSelectedCard; with no match
                // indexOf(null) gives -1, which ViewPager clamps to the first page.
                findViewById<ViewPager>(io.cex.cex.R.id.vpCards).setCurrentItem(cards.indexOf(cards.find { card -> card.cardNumber == sharedSessionDataStorage.latestSelectedCard }))
                // Called directly because setCurrentItem to the page already shown does not fire
                // onPageSelected.
                initLimits(findViewById<ViewPager>(io.cex.cex.R.id.vpCards).currentItem)
                // A non-empty list enables proceed by item type, while validAmounts still gates
                // the button.
                if (cards.isNotEmpty())
                    validateProceed(CardPagerItemType.CARD)
            }, { Logr.e(it) })

        // Shows the add-card tile, whose action opens the card manager.
        cardsAdapter.setAddCardUsage(true)
        cardsAdapter.addNewCardAction = {
            startActivity(Intent(this, CardManagerTabActivity::class.java))
        }
    }

    /**
     * A card at the position gets its commissions shown and limits synced for its instrument id;
     * no cards or a non-card position resets the fee fields.
     */
    private fun initLimits(position: Int) {
        if (!cardsAdapter.cards.isEmpty()) {
            val card = cardsAdapter.getCard(position)
            if (card != null) {
                initCardCommissions(card)
                sharedSessionDataStorage.balanceProvider.synchronizeLimits(currency, Direction.WITHDRAWAL, card.processing.withdrawal.premium.instrumentId)
            } else {
                initCardCommissions(null)
            }
        } else
            initCardCommissions(null)
    }

    /**
     * Delegates to the inherited overload with the card's premium limit, which is read with !! and
     * throws if absent.
     */
    private fun validate(value: Float, card: Card): Boolean {
        return validate(value, card.processing.withdrawal.premium.limit!!)
    }

    /**
     * Fills the commission labels as "percent% + fixed" plus the currency's short sign, e.g. 1.5%
     * + 2, and shows the service row only when a service commission exists. If an amount is
     * already typed, the fee values are recomputed.
     */
    private fun initCardCommissions(card: Card?) {
        if (card != null) {
            val service = card.processing.withdrawal.premium.commission.service
            if (service != null) {
                findViewById<TextView>(io.cex.cex.R.id.pftdServiceCommission).text = "${valueString(io.cex.cex.R.string.service_charge)} ${service.percent}% + ${service.fixed} ${CurrencyShortener.shortSign(currency)}"
                findViewById<RelativeLayout>(io.cex.cex.R.id.pftdServiceCommissionLayout).show(true)
            }
            if (service == null) {
                findViewById<RelativeLayout>(io.cex.cex.R.id.pftdServiceCommissionLayout).show(false)
            }
            val value = findViewById<EditText>(io.cex.cex.R.id.currencyAmount).text.toString()
            val provider = card.processing.withdrawal.premium.commission.provider
            findViewById<TextView>(io.cex.cex.R.id.pftdProviderCommission).text = "${valueString(io.cex.cex.R.string.all_commission)} ${provider.percent}% + ${provider.fixed} ${CurrencyShortener.shortSign(currency)}"
            if (value.isNotEmpty())
                updateFeeField(value)
        } else {
            // No card: labels drop their rates, values and total go back to defaults and the
            // service row hides.
            findViewById<TextView>(io.cex.cex.R.id.pftdServiceCommission).text = valueString(io.cex.cex.R.string.service_charge)
            findViewById<TextView>(io.cex.cex.R.id.pftdServiceCommissionValue).setDefaultValue()
            findViewById<TextView>(io.cex.cex.R.id.pftdProviderCommission).text = valueString(io.cex.cex.R.string.all_commission)
            findViewById<TextView>(io.cex.cex.R.id.pftdProviderCommissionValue).setDefaultValue()
            findViewById<TextView>(io.cex.cex.R.id.total).setDefaultValue()
            findViewById<RelativeLayout>(io.cex.cex.R.id.pftdServiceCommissionLayout).show(false)
        }
    }

    private fun updateFeeField(input: String) {
        // The input must be non-empty and parse as a float, with cards loaded: "12.5" gives 12.5f,
        // while "" or "abc" takes the reset branch.
        if (input.isNotEmpty() && input.toFloatOrNull() != null && !cardsAdapter.cards.isEmpty()) {

            val value = input.toFloat()

            val card = cardsAdapter.getCard(findViewById<ViewPager>(io.cex.cex.R.id.vpCards).currentItem)
            if (card != null) {
                val fees = calculateWithdrawalFees(value,
                    card.processing.withdrawal.premium.commission.service,
                    card.processing.withdrawal.premium.commission.provider)

                findViewById<TextView>(io.cex.cex.R.id.pftdServiceCommissionValue).text = fees.serviceFee
                findViewById<TextView>(io.cex.cex.R.id.pftdProviderCommissionValue).text = fees.providerFee
                findViewById<TextView>(io.cex.cex.R.id.total).text = fees.totalAmount

                // commissionText lists provider and service fees when the service fee is above
                // zero, e.g. "2.0 + 0.5", otherwise only the provider fee.
                resultIntent.total = fees.totalAmount
                resultIntent.commissionText =
                    if (fees.serviceFee.toFloat() > 0)
                        "${fees.providerFee} + ${fees.serviceFee}"
                    else fees.providerFee

                resultIntent.curr = currency
                // The limit check result becomes validAmounts, and the button is refreshed for the
                // current pager item.
                validAmounts = validate(value, card)
                validateProceed(cardsAdapter.getPositionType(findViewById<ViewPager>(io.cex.cex.R.id.vpCards).currentItem))
            }
        } else {
            // Invalid input disables proceed, hides the limit alert, clears the input's selected
            // state and resets all fee values.
            validAmounts = false
            validateProceed(cardsAdapter.getPositionType(findViewById<ViewPager>(io.cex.cex.R.id.vpCards).currentItem))
            findViewById<TextView>(io.cex.cex.R.id.limitAlert).visibility = View.GONE
            findViewById<RelativeLayout>(io.cex.cex.R.id.inputLayout).isSelected = false
            findViewById<TextView>(io.cex.cex.R.id.pftdServiceCommissionValue).setDefaultValue()
            findViewById<TextView>(io.cex.cex.R.id.pftdProviderCommissionValue).setDefaultValue()
            findViewById<TextView>(io.cex.cex.R.id.total).setDefaultValue()
        }
    }

    /**
     * Proceed is enabled only when the current pager item is a card and the amount passed
     * validation; the add-card tile always disables it.
     */
    private fun validateProceed(paymentType: CardPagerItemType) {
        findViewById<AppCompatButton>(io.cex.cex.R.id.btnProceed).isEnabled = paymentType == CardPagerItemType.CARD && validAmounts
    }


}
