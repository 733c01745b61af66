/*
 * Shows a filterable list of currencies for deposit or withdrawal and routes a tapped currency
 * into the matching flow. onCreate injects fields, reads the mode, loads the currency list
 * filtered through InstrumentsProvider into CurrencyAdapter, and listens for clicks. Every
 * subscription is registered with disposer so it ends on destroy. For a fiat currency, the
 * next-step methods open its screen directly. For other currencies, they first fetch limits from
 * balanceProvider and choose the next activity from the result.
 */
package io.cex.cex.ui.io

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.controllers.impl.InstrumentsProvider
import io.cex.cex.ui.io.deposit.BaseDepositActivity
import io.cex.cex.ui.io.deposit.DepositCurrencyActivity
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity
import io.cex.cex.ui.notification.center.NotificationCenter
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Searchable list of the currencies open for deposit or withdrawal (extra "type": "Deposit" or "Withdrawal"); a pick opens that screen for the currency.
 */
class CurrencyListActivity : BaseActivity() {

    @Inject
    lateinit var instrumentProvider: InstrumentsProvider

    private val currencyAdapter = CurrencyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).sessionComponent.inject(this)
        // super.onCreate runs only after sessionComponent.inject. The injected fields, including
        // instrumentProvider and the inherited sharedSessionDataStorage, are therefore set before
        // the base class and the code below read them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_list)

        // Only the exact string "Deposit" selects deposit mode. A missing extra or any other
        // value, such as "deposit", falls through to withdrawal.
        val isDeposit = intent.getStringExtra("type") == "Deposit"

        findViewById<TextView>(R.id.tvTitle).text = valueString(if (isDeposit) R.string.all_deposit else R.string.all_withdrawal)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick { finish() }

        findViewById<RecyclerView>(R.id.aclList).apply {
            layoutManager = LinearLayoutManager(this@CurrencyListActivity)
            adapter = currencyAdapter
        }

        findViewById<EditText>(R.id.aclQuery).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Filtering is skipped until the currency list has loaded and origin is set, so
                // text typed earlier has no effect until the next edit. A null Editable filters
                // with an empty query.
                if (currencyAdapter.origin != null) currencyAdapter.filter.filter(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        sharedSessionDataStorage.configurationProvider
                .getCurrencyList {
                    // A currency is kept only if InstrumentsProvider reports the chosen direction
                    // as available for its code.
                    if (isDeposit) instrumentProvider.isDepositAvailable(it.code) else instrumentProvider.isWithdrawalAvailable(it.code)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    // origin keeps the full loaded list for the filter to search, while list is
                    // what the RecyclerView shows. Both start as the same list.
                    currencyAdapter.origin = it
                    currencyAdapter.list = it
                }, handleWithToast())

        currencyAdapter.onClickObservable
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // The first element of the clicked item is used as the currency code.
                    if (isDeposit) nextStepDeposit(it.item.first) else nextStepWithdrawal(it.item.first)
                }
    }

    private fun nextStepDeposit(currency: String) {
        val currencyModel = sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency)

        // A fiat currency skips the limits request and opens DepositFIATActivity at once.
        if (currencyModel.fiat) {
            val intent = Intent(this, DepositFIATActivity::class.java)
            intent.putExtras(bundleOf("currency" to currencyModel.code))
            startActivity(intent)
        } else {
            // Progress shows from subscription until the request ends, because doFinally runs on
            // success, error and disposal alike.
            sharedSessionDataStorage.balanceProvider.getLimitsDeposit(currencyModel.code)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { startProgress() }
                    .doFinally { stopProgress() }
                    .subscribe({
                        // The total is compared as a string. Only exactly "0" leads to
                        // IncreaseLimitActivity, which receives the whole limits object plus the
                        // code. A total of "10" or "0.00" goes to DepositCurrencyActivity.
                        val intent = if (it.total == "0") {
                            Intent(this, IncreaseLimitActivity::class.java)
                                    .putExtras(bundleOf("limit" to it, "curr" to currencyModel.code))
                        } else {
                            Intent(this, DepositCurrencyActivity::class.java)
                                    .putExtras(bundleOf(BaseDepositActivity.EXTRA_CURRENCY to currencyModel.code))
                        }
                        startActivity(intent)
                    }, handleWithToast())
        }
    }

    private fun nextStepWithdrawal(currency: String) {
        val currencyModel = sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency)

        if (currencyModel.fiat) {
            val intent = Intent(this, WithdrawalFIATActivity::class.java)
            intent.putExtras(bundleOf("currency" to currencyModel.code))
            startActivity(intent)
        } else {
            // throttleFirst lets the first emission through and drops any others within the next
            // four seconds. A burst of limit updates therefore opens at most one screen per
            // window.
            sharedSessionDataStorage.balanceProvider.getLimitsWithdrawal(currencyModel.code)
                    .throttleFirst(4, TimeUnit.SECONDS)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .doOnSubscribe { startProgress() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { stopProgress() }
                    .subscribe({
                        // A non-empty requestedActions list sends the user to NotificationCenter
                        // instead of the withdrawal form. Null and empty lists both count as no
                        // pending actions.
                        if (!it.requestedActions.isNullOrEmpty()) {
                            startActivity(Intent(this, NotificationCenter::class.java))
                        } else {
                            val intent = Intent(this, WithdrawalCryptoActivity::class.java)
                            intent.putExtras(bundleOf("currency" to currencyModel.code))
                            startActivity(intent)
                        }
                    }, handleWithToast())
        }
    }
}
