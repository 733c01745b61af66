/*
 * Lets the user pick a blockchain for a currency that has a CurrencyWithConfirm entry, then opens
 * DepositConfirmDialog with that chain's address and memo. syncData resolves the enum entry and
 * fetches the deposit addresses. processAddress builds one radio button per chain that has an
 * address. displayAddress stores the chosen address and memo and enables the show button, whose
 * handler passes them to the dialog. No QR code is shown here.
 */
package io.cex.cex.ui.io.deposit

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.models.InstrumentInfo
import io.cex.cex.models.db.Address
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.applyStyle
import io.reactivex.android.schedulers.AndroidSchedulers

@Deprecated("redesign")
class DepositCryptoActivity : BaseDepositActivity() {
    /**
     * Written only by displayAddress; reading address or address2 before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var address: String
    lateinit var address2: String
    lateinit var currConfirm: CurrencyWithConfirm

    override fun getLayoutId(): Int = R.layout.fragment_deposit_currency_with_confirm

    /**
     * Returning null makes setQR a no-op.
     */
    override fun getQRview(): ImageView? = null;

    override fun initClickListeners() {
        findViewById<Button>(R.id.btnShowAddress).onClick {
            DepositConfirmDialog.getInstance(currConfirm, address, address2).show(supportFragmentManager, "Confirm")
        }
    }

    /**
     * Reads currConfirm, so syncData must already have assigned it.
     */
    override fun initView(curr: String) {
        super.initView(curr)
        findViewById<TextView>(R.id.tvDepositAttentionInfo1).text = currConfirm.info1.valueString()
        findViewById<TextView>(R.id.tvDepositAttentionInfo2).text = currConfirm.info2.valueString()
        findViewById<TextView>(R.id.tvDepositAttentionInfo3).text = currConfirm.info3.valueString()
        findViewById<TextView>(R.id.tvDepositAttentionInfo4).text = currConfirm.info4.valueString()
    }

    override fun setQR(data: kotlin.Pair<String, Bitmap>) {
        getQRview()?.setImageBitmap(data.second)
    }

    override fun syncData(curr: String) {
        // valueOf throws IllegalArgumentException when curr is not an exact entry name;
        // enumContains below tests the same condition.
        currConfirm = CurrencyWithConfirm.valueOf(curr)
        balanceProvider.fetchDepositAddress(curr)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({ addresses ->
                    processAddress(addresses)
                }, handleWithToast { findViewById<Button>(R.id.btnShowAddress).isEnabled = false })
    }

    private fun processAddress(addresses: HashMap<String, Address>) {
        // Cleared first so that a repeated sync does not append a second set of buttons.
        findViewById<RadioGroup>(R.id.blockchainsRadioGroup).removeAllViews()

        // For example, with instruments A and B but addresses only for A, a single button for A is
        // built, and it starts checked because index is 0.
        val chains = configurationProvider.getInstrumentsProvider().getDepositInstruments(currencySymbol)!!
                .filter { addresses.containsKey(it.instrument) }
        //fill group with instruments that have a deposit address only
        chains.forEachIndexed { index, instrumentInfo ->
            val view = (LayoutInflater.from(this).inflate(R.layout.chain_radio_button, null) as RadioButton).applyStyle(
                    index,
                    instrumentInfo.name,
                    instrumentInfo,
                    index == 0,
                    14f,
                    24,
                    24,
                    24,
                    24,
                    RadioGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                        marginEnd = 18
                        topMargin = 18
                        bottomMargin = 18
                    })
            findViewById<RadioGroup>(R.id.blockchainsRadioGroup).addView(view)
        }

        // Each button's tag is read as the InstrumentInfo it was built from. Only chains with a
        // key in addresses were added, so the lookup below finds an entry.
        findViewById<RadioGroup>(R.id.blockchainsRadioGroup).setOnCheckedChangeListener { _, checkId ->
            val radioButton = findViewById<RadioGroup>(R.id.blockchainsRadioGroup).findViewById<RadioButton>(checkId)
            radioButton?.let {
                val chain = (it.tag as InstrumentInfo)
                displayAddress(addresses[chain.instrument]!!)
            }
        }
        // Shows the first chain's address. If no chain matched, it falls back to any address in
        // the map, and an empty map makes first() throw NoSuchElementException.
        displayAddress(chains.firstOrNull()?.let { addresses[it.instrument] } ?: addresses.values.first())
    }

    private fun displayAddress(depositAddress: Address) {
        findViewById<Button>(R.id.btnShowAddress).isEnabled = true
        // Both address and memo must be non-null; otherwise !! throws before the fields are set.
        address = depositAddress.address!!
        address2 = depositAddress.memo!!
    }
}

/**
 * True when some constant of T has exactly this name, compared case-sensitively. For example,
 * enumContains<CurrencyWithConfirm>(curr) returns false wherever valueOf(curr) would throw.
 */
inline fun <reified T : Enum<T>> enumContains(name: String): Boolean = enumValues<T>().any { it.name == name }
