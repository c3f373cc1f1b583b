/*
 * Opens the link from the intent in an embedded WebView with JavaScript on. The plain
 * WebViewClient keeps followed links inside this view instead of handing them to a browser.
 */
package com.talvelia.dram

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page at the "data:link" extra under the "data:title" extra.
 */
class WebPage : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)

        initTopBar(intent.getStringExtra("data:title"))

        val web = findViewById<WebView>(R.id.web)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra("data:link").orEmpty())
    }
}
