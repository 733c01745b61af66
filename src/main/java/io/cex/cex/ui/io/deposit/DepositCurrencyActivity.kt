/*
 * Shows the deposit address, memo and QR code for the current currency. syncData fetches a map of
 * addresses keyed by instrument. processAddress turns the instruments that have an address into
 * radio buttons, and each selection goes through displayAddress into setupAddress. The fields
 * address, address2 and withTwoAddresses carry state between these steps and the tab and QR
 * callbacks. syncData must set withTwoAddresses before any address is shown, because setupAddress
 * and setQR branch on it.
 */
package io.cex.cex.ui.io.deposit

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.logs.Logr
import io.cex.cex.models.InstrumentInfo
import io.cex.cex.models.db.Address
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.applyStyle
import io.cex.ui.component.indicator.Indicator
import io.cex.ui.components.TextViewFE
import io.cex.ui.components.notifySuccess
import io.reactivex.android.schedulers.AndroidSchedulers

class DepositCurrencyActivity : BaseDepositActivity() {
    /**
     * Holds Address.address from the last displayAddress call; it is the old-tab address and the
     * fallback for the new tab.
     */
    var address: String? = null
    /**
     * Non-null only when addressNew is non-empty and differs from address, so an unchanged address
     * never counts as a second one.
     */
    var address2: String? = null

    /**
     * True when currencySymbol equals the name of a CurrencyWithTwoAddresses constant; it is set
     * in syncData.
     */
    var withTwoAddresses = false

    override fun getLayoutId(): Int {
        return R.layout.deposit_fragment
    }

    override fun initClickListeners() {
        val tabTitles = arrayOf(getString(R.string.new_format), getString(R.string.old_address))
        findViewById<Indicator>(R.id.doubleBtnAddresses).addTabs(*tabTitles)
        findViewById<ImageView>(R.id.copyAddress).onClick {
            copyAddress()
        }
        findViewById<ImageView>(R.id.copyMemo).onClick {
            copyMemo()
        }
        // Tab 0 shows address2 if present, otherwise address; any other tab shows address; if both
        // are null the click does nothing.
        findViewById<Indicator>(R.id.doubleBtnAddresses).onTabClickListener = { selectedPosition -> (if (selectedPosition == 0) address2 ?: address else address)?.let { setupAddress(it) } }

        markwon.setMarkdown(
                findViewById(R.id.tvWalletDesc),
                remoteConfig.getDepositNotificationFor(currencySymbol)
        )

        // The description stays hidden when the remote config gives no notification text for this
        // currency.
        findViewById<TextView>(R.id.tvWalletDesc).visibility = if (findViewById<TextView>(R.id.tvWalletDesc).text.isNotBlank()) View.VISIBLE else View.GONE

        // Editing is turned off but the text stays selectable, so the user can still select and
        // copy it by hand.
        findViewById<TextViewFE>(R.id.tvWalletAddress).editText.isEnabled = false
        findViewById<TextViewFE>(R.id.memo).editText.isEnabled = false

        findViewById<TextViewFE>(R.id.tvWalletAddress).editText.setTextIsSelectable(true)
        findViewById<TextViewFE>(R.id.memo).editText.setTextIsSelectable(true)
    }

    private fun copyAddress() {
        copyToClipboard(findViewById<TextViewFE>(R.id.tvWalletAddress).text)
        val message = getString(R.string.address_copied_message)
        notifySuccess(this, message)
    }

    private fun copyMemo() {
        copyToClipboard(findViewById<TextViewFE>(R.id.memo).text)
        val message = getString(R.string.memo_copied_message)
        notifySuccess(this, message)
    }


    override fun getQRview(): ImageView {
        return findViewById(R.id.ivQrImage)
    }

    /**
     * data.first is compared with the selected tab's address. For example, with address "A",
     * address2 "B" and tab 0 selected, a bitmap for "A" is dropped and one for "B" is shown.
     */
    override fun setQR(data: Pair<String, Bitmap>) {
        if (withTwoAddresses) {
            // Only show the QR code that belongs to the currently selected address tab
            if (findViewById<Indicator>(R.id.doubleBtnAddresses).position == 0 && data.first == (address2 ?: address)) {
                getQRview().setImageBitmap(data.second)
            } else {
                if (findViewById<Indicator>(R.id.doubleBtnAddresses).position != 0 && data.first == address) {
                    getQRview().setImageBitmap(data.second)
                }
            }
        } else {
            // Single-address currencies show every bitmap without checking which address it
            // encodes.
            getQRview().setImageBitmap(data.second)
        }
    }

    override fun syncData(curr: String) {
        val twoAddressCurrencies = CurrencyWithTwoAddresses.values()
        // The match uses currencySymbol, while the fetch below uses the curr parameter.
        withTwoAddresses = twoAddressCurrencies.any { it.name == currencySymbol }
        startProgress()
        // The subscription is disposed when the screen is destroyed. On error, progress stops and
        // the error is logged, and the views shown before are left as they are.
        balanceProvider.fetchDepositAddress(curr)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({ processAddress(it) }, { stopProgress(); Logr.e(it) })
    }

    private fun processAddress(addressList: HashMap<String, Address>) {
        stopProgress()
        // The old buttons are cleared so that a repeated fetch does not add duplicates.
        findViewById<RadioGroup>(R.id.blockchainsRadioGroup).removeAllViews()
        // The !! throws if the provider has no deposit instruments for the currency. The filter
        // keeps only instruments with an entry in the map, which the later !! lookups rely on.
        val depositInstruments = configurationProvider.instrumentsProvider.getDepositInstruments(currencySymbol)!!
                .filter { addressList.containsKey(it.instrument) }

        depositInstruments.forEachIndexed { index, info ->
            val button = (LayoutInflater.from(this)
                    .inflate(R.layout.chain_radio_button, null) as RadioButton)
            findViewById<RadioGroup>(R.id.blockchainsRadioGroup).addView(button.applyStyle(
                    index,
                    info.name, info,
                    index == 0, 14f,
                    24, 24, 24, 24,
                    RadioGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                        marginEnd = 18
                        topMargin = 18
                        bottomMargin = 18
                    }))

        }
        // The listener is set after the buttons are built, and the first instrument is displayed
        // directly below rather than through it.
        findViewById<RadioGroup>(R.id.blockchainsRadioGroup).setOnCheckedChangeListener { _, checkedId ->
            val rb = findViewById<RadioGroup>(R.id.blockchainsRadioGroup).findViewById<RadioButton>(checkedId)
            // A cleared group reports an id that matches no button, so a null lookup is skipped.
            if (null != rb) {
                // The cast throws unless the button's tag holds an InstrumentInfo.
                val selectedInstrument = rb.tag as InstrumentInfo
                displayAddress(addressList[selectedInstrument.instrument]!!)
            }

        }
        // With no instrument that has an address, the method returns and the previously shown
        // address stays on screen.
        val firstInstrument = depositInstruments.firstOrNull() ?: return
        displayAddress(addressList[firstInstrument.instrument]!!)
    }

    private fun displayAddress(address: Address) {
        // The warning dialog opens on every display of an address with a memo, including each time
        // the user switches chain.
        if (!address.memo.isNullOrBlank()) {
            val notificationDialogFragment = NotificationDialogFragment()
            notificationDialogFragment.setTitle(R.string.crypto_deposit_alert_title)
            notificationDialogFragment.setMessage("In order to deposit $currencySymbol to your Account, it is required to input both the $currencySymbol address and Memo/Destination Tag. Any deposits without Memo/Destination Tag will be lost.")
            notificationDialogFragment.setCancelOnClickListener({ notificationDialogFragment.dismiss() }, -1)
            notificationDialogFragment.setConfirmOnClickListener({ notificationDialogFragment.dismiss() }, R.string.all_confirm)
            notificationDialogFragment.show(supportFragmentManager, null)
        }
        // A null memo becomes an empty field, and the memo row is hidden by the next line.
        findViewById<TextViewFE>(R.id.memo).text = address.memo ?: ""
        findViewById<LinearLayout>(R.id.memoLayout).visibility = if (!address.memo.isNullOrBlank()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.alert).text = if (address.memo.isNullOrBlank()) "Only send $currencySymbol to this address. Sending any other digital asset, will result in permanent loss." else "Both MEMO and Address are required to deposit to your ExampleExchange account. Sending any other digital asset, will result in permanent loss."
        this.address = address.address
        // For example, address "A" with addressNew "A" gives address2 null, while addressNew "B"
        // gives address2 "B".
        this.address2 = if (!TextUtils.isEmpty(address.addressNew) && address.address != address.addressNew) {
            address.addressNew
        } else {
            null
        }

        // When both addresses exist, the new one is shown first, matching what tab 0 chooses.
        if (!TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.address2)) {
            setupAddress(this.address2!!)
        } else if (!TextUtils.isEmpty(this.address)) {
            setupAddress(this.address!!)
        }
    }

    /**
     * Shows addr as text and starts its QR code; for two-address currencies it also shows the tabs
     * and sets the description for the selected tab.
     */
    private fun setupAddress(addr: String) {
        initQR(addr)
        findViewById<TextViewFE>(R.id.tvWalletAddress).text = addr
        // withTwoAddresses comes from the same name match, so valueOf finds a constant. This text
        // replaces the markdown description set earlier.
        if (withTwoAddresses) {
            // The tabs are only ever shown here and are never hidden again, even if a later
            // selection yields a single address.
            findViewById<Indicator>(R.id.doubleBtnAddresses).show(true)
            if (findViewById<Indicator>(R.id.doubleBtnAddresses).position == 0) {
                findViewById<TextView>(R.id.tvWalletDesc).text = valueString(CurrencyWithTwoAddresses.valueOf(currencySymbol).newAddrDesc)
            } else {
                findViewById<TextView>(R.id.tvWalletDesc).text = valueString(CurrencyWithTwoAddresses.valueOf(currencySymbol).oldAddrDesc)
            }
        }
    }
}
