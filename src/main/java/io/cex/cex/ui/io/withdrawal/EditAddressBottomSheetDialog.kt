/*
 * Shows a bottom sheet for editing a saved withdrawal address and choosing the blockchain
 * instrument it uses. Name, address, memo, currency, instrument and provider come from the
 * fragment arguments and fill the fields. One radio button is added per withdrawal instrument of
 * the currency. Changing the checked button refills the fields from viewCache. Done passes the
 * fields and the checked instrument to confirmFunction, and a QR scan can replace the address
 * through onActivityResult.
 */
package io.cex.cex.ui.io.withdrawal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.impl.InstrumentsProvider
import io.cex.cex.models.InstrumentInfo
import io.cex.cex.ui.profile.login.qr.QrActivityWrapper
import io.cex.cex.ui.views.applyStyle
import kotlinx.android.synthetic.main.dialog_edit_address.*

import javax.inject.Inject

class EditAddressBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Snapshot of the three editable fields, stored in viewCache under an instrument id.
     */
    class ViewData(val name: String, val address: String, val memo: String)

    @Inject
    lateinit var instrumentsProvider: InstrumentsProvider
    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    /**
     * Each argument is read on first access, and the !! throws if that key is missing from the
     * arguments bundle.
     */
    val address: String by lazy { requireArguments().getString("addr")!! }
    val name: String by lazy { requireArguments().getString("name")!! }
    val currency: String by lazy { requireArguments().getString("curr")!! }
    val instrument: String by lazy { requireArguments().getString("inst")!! }
    val provider: String by lazy { requireArguments().getString("provider")!! }
    val memo: String by lazy { requireArguments().getString("memo")!! }

    /**
     * Must be assigned before Done is tapped, or the lateinit access throws. The instrument's name
     * is passed as blockChain.
     */
    lateinit var confirmFunction: (name: String, address: String, memo: String, blockChain: String, instrument: String, provider: String) -> Unit

    // Entered values kept per instrument
    private val viewCache = HashMap<String, ViewData>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_edit_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs first so both providers are ready before the code below uses them.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        deaAddress.text = address
        deaName.setText(name)
        deaMemo.setText(memo)

        // The !! throws if the provider returns null for this currency.
        val list = instrumentsProvider.getWithdrawalInstruments(currency)!!

        list.forEachIndexed { index, it ->
            val radioButton = LayoutInflater.from(context).inflate(R.layout.chain_radio_button, null) as RadioButton
            // Matching ignores case, so an argument of "abc" checks an instrument "ABC". With no
            // instrument argument, only index 0 starts checked.
            val checkedBtn = (instrument.isEmpty() && index == 0) || it.instrument.equals(instrument, true)
            instrumentButtons.addView(radioButton.applyStyle(index, it.name, it, checkedBtn))
        }

        instrumentButtons.setOnCheckedChangeListener { _, i ->
            val instr = view.findViewById<RadioButton>(i).getTag() as InstrumentInfo
            initMemoView(instr)

            // Only the initially checked instrument is seeded below, so switching back to it
            // restores the argument values. Every other instrument has no entry, and its fields
            // are cleared.
            val cache = viewCache[instr.instrument]
            deaAddress.text = cache?.address ?: ""
            deaName.setText(cache?.name ?: "")
            deaMemo.setText(cache?.memo ?: "")
        }

        // Seeds the cache with the argument values under the checked instrument, or the first one
        // when none matches. With an empty list,
        // the memo visibility is asked for a null instrument and nothing is cached.
        val instr = list.asSequence().firstOrNull { instrument.isEmpty() || it.instrument.equals(instrument, true) }
                ?: list.firstOrNull()
        initMemoView(instr)
        if (instr != null) {
            viewCache[instr.instrument] = ViewData(
                    deaName.text.toString(),
                    deaAddress.text,
                    deaMemo.text.toString()
            )
        }

        deaCancel.onClick {
            dismiss()
        }

        deaDone.onClick {
            // A button must be checked. With none checked, the id is -1, the lookup yields
            // null and Done does nothing.
            val instr = view.findViewById<RadioButton>(instrumentButtons.checkedRadioButtonId)?.getTag() as? InstrumentInfo
                    ?: return@onClick
            // The name, address and memo are the fields as they are now, not the cached values.
            confirmFunction(deaName.text.toString(), deaAddress.text, deaMemo.text.toString(), instr.name, instr.instrument, instr.provider)
            dismiss()
        }

        deaAddress.setAction {
            // Sends the currency and "address" mode to the QR scanner, and the result is matched
            // by currency in onActivityResult.
            QrActivityWrapper().start(this, id, bundleOf("curr" to currency, "mode" to "address"))
        }
    }

    /**
     * The memo field is shown only when the configuration marks the instrument as using a memo. It
     * gets null when the list is empty.
     */
    private fun initMemoView(instr: InstrumentInfo?) {
        deaMemo.visibility = if (configurationProvider.isInstrumentWithMemo(instr?.instrument)) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // The request code is not checked. A result is used only if it carries an address and
            // the same currency as this dialog's argument.
            if (data?.getStringExtra("address") != null && data.getStringExtra("curr") == requireArguments().getString("curr")) {
                // Only a leading "bitcoin:" is removed, so "bitcoin:xyz" becomes "xyz". Any other
                // text is kept as is.
                deaAddress.text = data.getStringExtra("address")!!.removePrefix("bitcoin:")
            }
        }
    }
}
