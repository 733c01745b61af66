/*
 * Runs a crypto withdrawal screen: the user picks a blockchain instrument, types an amount, sees
 * the fee and net total, confirms a destination, and supplies a withdrawal code before the request
 * is sent. onCreate builds the chain radio buttons and selects the first one. sync then fetches
 * that instrument's commission and refreshes its limits. Both the commission result and each
 * amount edit feed updateFeeField, which fills the fee and total fields, decides whether the
 * action button is enabled and fills resultIntent. Confirming the destination opens
 * ProvideWpcActivity (request 102), whose code onActivityResult stores in password, and onResume
 * then sends exactly one withdrawal and clears it.
 */
package io.cex.cex.ui.io.withdrawal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.models.Commission
import io.cex.cex.models.InstrumentInfo
import io.cex.cex.network.requests.Direction
import io.cex.cex.ui.io.IOCardActivity
import io.cex.cex.ui.io.ResultIntent
import io.cex.cex.ui.io.withdrawal.alerts.DestinationBottomSheetDialog
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.applyStyle
import io.reactivex.android.schedulers.AndroidSchedulers

import java.math.BigDecimal
import java.math.MathContext

import javax.inject.Inject

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.activity_ext_withdrawal_crypto.*

@Deprecated("redesigned")
@ContainerOptions(CacheImplementation.NO_CACHE)
class ExtendedWithdrawalCryptoActivity : IOCardActivity() {

    // Injected in onCreate before super.onCreate runs; updateFeeField uses it to format fee and
    // total strings.
    @Inject lateinit var validator: ValidateUtils

    // The chain currently selected in blockchainsRadioGroup; it decides which commission, limit
    // report and instrument/provider pair are used.
    private var instrumentInfo: InstrumentInfo? = null
    // Stays null until the commission request in sync returns; until then updateFeeField computes
    // nothing for numeric input.
    private var currencyCommission: Commission? = null

    // Holds the withdrawal code returned for request 102; onResume reads it once to send the
    // withdrawal and then resets it to null.
    var password: String? = null
    // Set when the destination dialog is confirmed or request 103 returns; onResume dereferences
    // it with !!, so it must be set before a code arrives.
    var address: String? = null
    var addressTag: String? = null

    // Filled in updateFeeField only when a limit report exists, then passed to the success screen
    // as "addCardParams".
    val resultIntent: ResultIntent = ResultIntent()

    override fun layoutID(): Int = R.layout.activity_ext_withdrawal_crypto

    override fun pageDirectionType(): Direction = Direction.WITHDRAWAL

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).sessionComponent.inject(this)

        super.onCreate(savedInstanceState)

        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).text = valueString(R.string.all_withdrawal)
        val back = findViewById<ImageView>(io.cex.app.prod.R.id.toolbarBackButton)
        back.show(true)
        back.setOnClickListener {
            onBackPressed()
        }

        amountLabel.text = valueString(R.string.withdrawal_amount)

        initCurrency()

        actionButton.onClick {
            // Null address or tag become empty strings so the dialog always receives both keys.
            val address = address ?: ""
            val tag = addressTag ?: ""

            val dialog = DestinationBottomSheetDialog().apply {
                arguments = bundleOf(
                    "address" to address,
                    "tag" to tag,
                    "curr" to getCurrency()
                )
                // On confirm the chosen destination is stored before the code screen opens,
                // because onResume later reads address with !!.
                confirmAction = { addr, tag ->
                    this@ExtendedWithdrawalCryptoActivity.address = addr
                    this@ExtendedWithdrawalCryptoActivity.addressTag = tag

                    val intent = Intent(this@ExtendedWithdrawalCryptoActivity, ProvideWpcActivity::class.java)
                    this@ExtendedWithdrawalCryptoActivity.startActivityForResult(intent, 102)
                }
            }
            dialog.show(supportFragmentManager, "destination")
        }
        // TON, XLM and KAVA get the memo warning, ATOM gets its own warning, and every other
        // currency gets the general text.
        warning.text = HtmlCompat.fromHtml(
            valueString(
                when (getCurrency()) {
                    "TON", "XLM", "KAVA" -> R.string.memo_withdrawal_warning
                    "ATOM" -> R.string.atom_withdrawal_warning
                    else -> R.string.withdrawal_warning
                }
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // Stays disabled until updateFeeField finds the amount within balance, limits and minimum.
        actionButton.isEnabled = false

        // blockchain type selector
        val depositInstruments = sharedSessionDataStorage.configurationProvider.instrumentsProvider
            .getDepositInstruments(getCurrency())!!
        depositInstruments.forEachIndexed { index, depositInstrument ->
            val button = (LayoutInflater.from(this).inflate(R.layout.chain_radio_button, null) as RadioButton)
                .applyStyle(
                    index, depositInstrument.name, depositInstrument, index == 0, 14f, 24, 24, 24, 24,
                    RadioGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                        setMarginEnd(18)
                        topMargin = 18
                        bottomMargin = 18
                    }
                )
            blockchainsRadioGroup.addView(button)
        }
        // The checked button's tag must hold an InstrumentInfo, or the cast fails; each change
        // re-runs sync for the new chain.
        blockchainsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            instrumentInfo = blockchainsRadioGroup.findViewById<RadioButton>(checkedId).tag as InstrumentInfo
            sync()
        }
        // Set directly because the change listener fires only on user changes, not for the initial
        // choice.
        instrumentInfo = depositInstruments.first()
        sync()
    }

    override fun initCurrency() {
        super.initCurrency()

        currencyAmount?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit recomputes fee and total from the full current text.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    updateFeeField(it.toString())
                }
            }
        })
    }

    private fun initCardCommissions() {
        // Produces e.g. "Commission 0.5 % + 0.001 BTC". BigDecimal.valueOf(...).toPlainString()
        // keeps small fixed fees such as 0.0001 out of scientific notation.
        pftdProviderCommission.text = "${valueString(R.string.all_commission)} ${currencyCommission!!.percent} % + ${
        BigDecimal.valueOf(currencyCommission!!.fixed.toDouble()).toPlainString()} ${CurrencyShortener.shortSign(getCurrency())}"

        val currencyAmount = currencyAmount.text.toString()
        // Recomputes when the commission arrives after the user has already typed an amount.
        if (currencyAmount.isNotEmpty()) {
            updateFeeField(currencyAmount)
        }
    }

    // Non-numeric or empty input resets fee, total and alert and disables the button; numeric
    // input is only processed once currencyCommission is known.
    private fun updateFeeField(s: String) {
        val inputCardAmount = s.toDoubleOrNull()
        if (inputCardAmount != null) {

            if (currencyCommission != null) {
                val currencyProfile =
                    sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(getCurrency())

                // Fee is percent of the amount plus the fixed part: percent 0.5, fixed 0.001,
                // amount 2 gives 0.01 + 0.001 = 0.011.
                val cardCommission = currencyCommission!!.percent.toDouble() / 100 * inputCardAmount + currencyCommission!!.fixed.toDouble()
                val fee = ValidateUtils.parseAmount(currencyProfile, cardCommission.toString())
                val feeString = validator.formatAmount(fee.toString(), getCurrency())

                pftdProviderCommissionValue.text = feeString

                // The total subtracts the formatted fee string, not the raw double, so the total
                // agrees with the shown fee. MathContext(precision) rounds to that many
                // significant digits.
                val withdrawal =
                    ValidateUtils.parseAmount(currencyProfile,
                        BigDecimal(inputCardAmount, MathContext(currencyProfile.precision))
                            .subtract(BigDecimal(feeString), MathContext(currencyProfile.precision)).toPlainString())
                val withdrawalString = validator.formatAmount(currencyProfile, withdrawal)

                // A fee larger than the amount would make the total negative, so "0" is shown in
                // that case.
                total.text = if (withdrawal < 0) "0" else withdrawalString

                // The button state and limit alert are only updated when an instrument and a limit
                // report are available; otherwise they keep their previous state.
                instrumentInfo?.instrument?.let { instrument ->
                    val limit = sharedSessionDataStorage.balanceProvider.getLimitReport(getCurrency(), instrument, pageDirectionType())
                    val minimalAmount = currencyProfile.minimalWithdrawalAmount.toDouble()

                    if (limit != null) {
                        // -1 means no daily cap: balance 5 with rest -1 gives min = -1, so the
                        // daily check passes and only the balance check below bounds the amount.
                        var dailyLimit = Math.min(sharedSessionDataStorage.balanceProvider.getBalance(getCurrency()).toDouble(),
                            limit.daily.rest)
                        var isActionEnabled = inputCardAmount <= dailyLimit || dailyLimit == -1.0
                        // The amount must also be within the balance, at least the minimum (unless
                        // the minimum is -1), and no smaller than the fee.
                        isActionEnabled = isActionEnabled &&
                            inputCardAmount <= sharedSessionDataStorage.balanceProvider.getBalance(getCurrency()).toDouble() &&
                            (minimalAmount == -1.0 || inputCardAmount >= minimalAmount) &&
                            cardCommission <= inputCardAmount

                        actionButton.isEnabled = isActionEnabled

                        // Limits warning
                        if (dailyLimit < 0) {
                            dailyLimit = sharedSessionDataStorage.balanceProvider.getBalance(getCurrency()).toDouble()
                        }
                        inputLayout.isSelected = !isActionEnabled
                        limitAlert.text = if (!isActionEnabled) {
                            // The minimum message wins when the larger of fee and minimum exceeds
                            // the amount: fee 0.011, minimum 0.05, amount 0.02 shows 0.05.
                            // Otherwise the maximum message shows dailyLimit.
                            when (Math.max(cardCommission, minimalAmount) > inputCardAmount) {
                                true -> getString(R.string.limit_minimum, Math.max(cardCommission, minimalAmount).toString(), CurrencyShortener.shortSign(getCurrency()))
                                false -> getString(R.string.limit_max, dailyLimit.toString(), CurrencyShortener.shortSign(getCurrency()))
                            }
                        } else ""

                        limitAlert.visibility = if (isActionEnabled) View.GONE else View.VISIBLE

                        // Keeps the success screen's data in line with the latest valid
                        // calculation.
                        resultIntent.run {
                            total = withdrawalString
                            commissionText = pftdProviderCommissionValue.text.toString()
                            curr = getCurrency()
                        }
                    }
                }
            }
        } else {
            actionButton.isEnabled = false
            limitAlert.visibility = View.GONE

            inputLayout.isSelected = false
            pftdProviderCommissionValue.text = "0.00"
            total.text = "0.00"
        }
    }

    override fun sync() {
        // Nothing is fetched when the currency has no withdrawal instruments, so
        // currencyCommission stays as it was.
        super.sync()

        val withdrawalInstruments = sharedSessionDataStorage.configurationProvider.instrumentsProvider
            .getWithdrawalInstruments(getCurrency())
        if (withdrawalInstruments == null || withdrawalInstruments.isEmpty()) return

        instrumentInfo?.instrument?.let { instrument ->
            sharedSessionDataStorage.balanceProvider.getCommission(getCurrency(), Direction.WITHDRAWAL, instrument)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currencyCommission = it
                    initCardCommissions()
                }, handleWithToast())

            // Refreshes the limit report that updateFeeField reads through getLimitReport.
            sharedSessionDataStorage.balanceProvider.synchronizeLimits(getCurrency(), Direction.WITHDRAWAL, instrument)
        }
    }

    // Sends the withdrawal with the selected instrument/provider pair, showing progress from
    // subscription until it ends. Success opens the success screen with resultIntent; each failure
    // opens the failure screen, and both paths log analytics.
    private fun withdrawal(amount: String, destination: String?, tag: String?, password: String) {
        sharedSessionDataStorage.balanceProvider.withdraw(getCurrency(), amount, destination, password,
            instrumentInfo!!.instrument to instrumentInfo!!.provider, tag)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .doOnSubscribe { startProgress() }
            .doFinally { stopProgress() }
            .subscribe({
                startActivity(Intent(this@ExtendedWithdrawalCryptoActivity, WithdrawalCryptoSuccessActivity::class.java).apply {
                    flags = 0
                    putExtras(bundleOf(
                        "addCardParams" to resultIntent
                    ))
                })

                analytic.logSuccessWithdrawal(getCurrency())
            }, handleServerError { exception ->
                when {
                    // Checks run in order and the first match decides the screen; unmatched errors
                    // pass only the currency symbol.
                    exception.isWpcWrong() -> {
                        startActivity(Intent(this@ExtendedWithdrawalCryptoActivity, WithdrawalFailedActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf(
                                "reason" to R.string.error_wrong_withdrawal_code,
                                "symbol" to getCurrency()
                            ))
                        })
                    }
                    exception.isWithdrawalLimit() -> {
                        startActivity(Intent(this@ExtendedWithdrawalCryptoActivity, WithdrawalFailedActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf(
                                "reason" to R.string.error_withdrawal_limit,
                                "symbol" to getCurrency()
                            ))
                        })
                    }
                    exception.isInvalidTag() -> {
                        startActivity(Intent(this@ExtendedWithdrawalCryptoActivity, WithdrawalFailedActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf(
                                "reason" to R.string.error_invalid_tag,
                                "symbol" to getCurrency()
                            ))
                        })
                    }
                    // Only the invalid-address case also passes a title.
                    exception.isInvalidAddress() -> {
                        startActivity(Intent(this@ExtendedWithdrawalCryptoActivity, WithdrawalFailedActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf(
                                "title" to R.string.error_invalid_address_title,
                                "reason" to R.string.error_invalid_address,
                                "symbol" to getCurrency()
                            ))
                        })
                    }
                    else -> {
                        startActivity(Intent(this@ExtendedWithdrawalCryptoActivity, WithdrawalFailedActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf(
                                "symbol" to getCurrency()
                            ))
                        })
                    }
                }

                analytic.logFailedWithdrawal(getCurrency())
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; data!! throws if such a result carries no Intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                password = data!!.getStringExtra("wpc")
            }

            // Request 103 returns a destination and then goes on to ask for the code, the same
            // path the dialog takes.
            if (requestCode == 103) {
                address = data!!.getStringExtra("address")
                addressTag = data.getStringExtra("tag")

                val intent = Intent(this, ProvideWpcActivity::class.java)
                startActivityForResult(intent, 102)
            }
        }
    }

    // Runs when returning from the code screen; a pending password triggers a single withdrawal of
    // the current amount text.
    override fun onResume() {
        super.onResume()

        password?.let { password ->
            val amount = currencyAmount.text.toString()
            val address = address!!
            // An empty or null tag is sent as null.
            val tag = if (addressTag.isNullOrEmpty()) null else addressTag!!

            withdrawal(amount, address, tag, password)

            // Cleared so later resumes do not send the same withdrawal again.
            this.password = null
        }
    }

}
