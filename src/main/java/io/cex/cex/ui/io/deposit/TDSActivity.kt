/*
 * Loads a bank verification page into a WebView from the Type object in the "addCardParams" extra,
 * then waits for deposit flow events from socketCommunicator. The page can be loaded in three
 * ways: by following a redirect link, by rendering an HTML form, or by posting form-encoded
 * parameters. Each socket event resets the WebView and then either waits, posts a second page, or
 * ends the activity with OK or CANCELED. On OK or CANCELED, the event's title and message go back
 * in the result. The subscription is created in onCreate and handed to disposer, so it ends when
 * the activity is destroyed.
 */
package io.cex.cex.ui.io.deposit

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import io.cex.cex.BuildConfig
import io.cex.cex.R
import io.cex.cex.app.BaseActivity
import io.cex.cex.network.responses.Type
import io.cex.cex.ui.utils.show
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.URLEncoder

class TDSActivity : BaseActivity() {

    // Asks the user whether to continue past an invalid certificate (used on non-production builds only).
    class Client(val activity: Activity) : WebViewClient() {

        @Suppress("DEPRECATION")
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            AlertDialog.Builder(this.activity).setMessage(R.string.notification_error_ssl_cert_invalid)
                    .setTitle(R.string.error_system)
                    .setPositiveButton("Continue") { _, _ -> handler.proceed() }
                    .setNegativeButton("No") { _, _ -> handler.cancel() }
                    .create()
                    .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tds)
        findViewById<WebView>(R.id.atWebView).settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = false
            domStorageEnabled = true
            builtInZoomControls = false
        }
        findViewById<WebView>(R.id.atWebView).webChromeClient = WebChromeClient()
        // Production builds keep the WebView's default client. Only other builds install Client.
        if (!BuildConfig.PRODUCTION) {
            findViewById<WebView>(R.id.atWebView).webViewClient = Client(this@TDSActivity)
        }
        (intent.getSerializableExtra("addCardParams") as? Type)?.also {
            // Key checks run in order. If a map holds both "redirectHref" and "methodForm", only
            // the redirect URL is loaded.
            if (it.parameters.containsKey("redirectHref")) {
                findViewById<WebView>(R.id.atWebView).loadUrl(it.parameters["redirectHref"] as String)
            } else if (it.parameters.containsKey("methodForm")) {
                startProgress()
                // A hiddenForm of true hides the view and null shows it. The progress started just
                // above stops only when the first socket event arrives.
                findViewById<WebView>(R.id.atWebView).show(it.hiddenForm?.not() ?: true)
                findViewById<WebView>(R.id.atWebView).loadData(it.parameters["methodForm"]!!, "text/html", "UTF-8")
            } else {
                // All parameters become a POST body. Only the values are URL-encoded, and pairs
                // follow map order. For example, {a="x y", b="1"} becomes "a=x+y&b=1".
                val params: ByteArray = it.parameters.mapValues { param ->
                    URLEncoder.encode(param.value, "utf-8")
                }.toList().joinToString("&") {
                    it.first + "=" + it.second
                }.toByteArray()
                findViewById<WebView>(R.id.atWebView).postUrl(it.url,
                        params)
            }
            analytic.logUserShouldSee3DS()
        }
        analytic.log3DSUserOnPage()
        // Events are observed on the main thread because the handler changes views and finishes
        // the activity.
        socketCommunicator.subscribeToDepositFlow().doOnSubscribe { disposable -> disposer.disposeOnDestroy(disposable) }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Every event first stops progress, shows the view and blanks the current page,
            // whatever its action. An unknown action does only this.
            stopProgress()
            findViewById<WebView>(R.id.atWebView).show(true)
            findViewById<WebView>(R.id.atWebView).loadUrl("about:blank")
            when (it.action) {
                "waitResponse" -> {
                    // The activity stays open with progress running until a later event.
                    startProgress()
                    analytic.log3DSWaitResponse()
                }
                "depositConfirm" -> {
                    analytic.log3DSDepositApproved()
                    // The title and message travel back to the caller in the result intent, then
                    // the activity closes.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        this.putExtra("title", it.title)
                        this.putExtra("message", it.message)
                    })
                    finish()
                }
                "depositDecline" -> {
                    analytic.log3DSDepositDeclined()
                    setResult(Activity.RESULT_CANCELED, Intent().apply {
                        this.putExtra("title", it.title)
                        this.putExtra("message", it.message)
                    })
                    finish()
                }
                "double3ds" -> {
                    // getValue throws if the iframe map has no "url" key. The body is built from
                    // the whole map, so it also carries the url entry itself.
                    findViewById<WebView>(R.id.atWebView).postUrl(it.iframe.getValue("url"), it.iframe.mapValues { param ->
                        URLEncoder.encode(param.value, "utf-8")
                    }.toList().joinToString("&") {
                        it.first + "=" + it.second
                    }.toByteArray())
                    analytic.logUserShouldSee3DS()
                }
            }
        }
    }

    override fun onBackPressed() {
        // The leave is logged before default back handling. That handling finishes the activity,
        // with RESULT_CANCELED unless a result was already set.
        analytic.logUserLeave3DS()
        super.onBackPressed()
    }
}
