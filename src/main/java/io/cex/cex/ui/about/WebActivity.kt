/*
 * Shows a full-screen WebView that loads the URL passed in the "EXTRA_URL" extra, with JavaScript
 * enabled and a fixed mobile Safari user-agent.
 */
package io.cex.cex.ui.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import io.cex.cex.app.BaseActivity

@SuppressLint("SetJavaScriptEnabled")
class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            settings.run {
                javaScriptEnabled = true
                // Every request from this WebView sends this fixed mobile Safari user-agent
                // instead of the device default.
                userAgentString = "Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3"
            }
        }

        // The !! throws if the "EXTRA_URL" extra is missing, so callers must always supply it.
        webView.loadUrl(intent.getStringExtra("EXTRA_URL")!!)

        // The WebView alone becomes the whole screen content, with no layout file.
        setContentView(webView)
    }
}
