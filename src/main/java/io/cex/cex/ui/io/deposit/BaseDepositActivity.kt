/*
 * Base screen for depositing one currency; subclasses supply the layout, data loading, click
 * handling and QR display. onCreate sets the subclass layout, injects dependencies, reads the
 * currency from the intent and fills the shared toolbar, alert text and balance header. It then
 * runs init, which calls initBalance, syncData, initView and initClickListeners in that order.
 * initQR builds a QR bitmap for an address on a background thread, keeps it in the session cache
 * and hands it to setQR.
 */
package io.cex.cex.ui.io.deposit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ab.RemoteConfig
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.logs.Logr
import io.cex.cex.support.AppSupport
import io.cex.cex.ui.utils.qrGenerator
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueHtml
import io.cex.cex.ui.utils.valueString
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

abstract class BaseDepositActivity : BaseActivity() {

    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    @Inject
    lateinit var balanceProvider: IBalanceProvider

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var support: AppSupport

    @Inject
    lateinit var markwon: Markwon

    private lateinit var clipboardManager: ClipboardManager

    lateinit var currencySymbol: String

    companion object {
        val EXTRA_CURRENCY = "EXTRA_CURRENCY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        (application as App).sessionComponent.inject(this)

        // The extra is required: without it the !! throws before any view is filled.
        currencySymbol = intent.getStringExtra(EXTRA_CURRENCY)!!
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // For example "BTC" gives "deposit_btc"; onDestroy clears it again.
        support.setActiveScreen("deposit_${currencySymbol.toLowerCase()}")

        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).text = valueString(R.string.all_deposit)
        show(findViewById<ImageView>(R.id.toolbarBackButton), true)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick { finish() }

        findViewById<TextView>(R.id.alert2).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.alert2).text = valueHtml(R.string.check_min_deposit)

        // Runs last so that injection and currencySymbol are ready for every step it calls.
        init()
    }

    private fun init() {
        initBalance(currencySymbol)
        syncData(currencySymbol)
        initView(currencySymbol)
        initClickListeners()
    }

    override fun onDestroy() {
        support.clearActiveScreen()
        super.onDestroy()
    }

    protected open fun initView(curr: String) {
    }

    protected abstract fun initClickListeners()

    protected abstract fun getQRview(): ImageView?

    protected abstract fun getLayoutId(): Int

    protected abstract fun syncData(curr: String)

    /**
     * Null or empty addresses produce no QR and no cache entry.
     */
    protected fun initQR(address: String?) {
        if(TextUtils.isEmpty(address))
            return
        // first says whether the cache knows the address, second holds its bitmap, which may still
        // be null.
        val pair = sharedSessionDataStorage.qrCache(address)
        if (!pair.first) {
            // A null entry is stored before generation starts; when the cache then reports an
            // entry with a null bitmap, neither branch below runs, so no second generation starts.
            sharedSessionDataStorage.cacheQR(address, null)
            // The bitmap is built on the computation scheduler and delivered on the main thread,
            // where setQR updates views; failures are only logged.
            qrGenerator(address!!).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        disposer.disposeOnDestroy(it)
                    }
                    .subscribe({
                        // Stores the finished bitmap in place of the null entry so later calls
                        // take the cached branch.
                        sharedSessionDataStorage.cacheQR(address, it)
                        setQR(Pair(address, it))
                    }, { Logr.e(it) })
        } else if (pair.first && pair.second != null) {
            setQR(Pair(address!!, pair.second))
        }
    }

    protected abstract fun setQR(data: Pair<String, Bitmap>)

    private fun initBalance(curr: String) {
        findViewById<TextView>(io.cex.app.prod.R.id.amount).text = sharedSessionDataStorage.balanceProvider.getBalanceFormatted(curr)
        // The resource icon is set first, then loadIcon is applied to the same view.
        val (_, iconRes) = findCurrencyProfile(curr)
        findViewById<ImageView>(R.id.currencyIcon).setImageResource(iconRes)
        findCurrencyProfile(curr).loadIcon(findViewById<ImageView>(R.id.currencyIcon))
        findViewById<TextView>(R.id.currencyValue).text = curr
    }

    protected fun copyToClipboard(message: String) {
        // The clip is labelled "qr" whatever text it carries.
        val clip = ClipData.newPlainText("qr", message)
        clipboardManager.setPrimaryClip(clip)
    }
}
