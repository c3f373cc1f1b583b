package com.talvelia.dram

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Shows the page at the "data:link" extra under the "data:title" extra.
 */
class WebPage : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)

        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle(intent.getStringExtra("data:title"))
        topBar.addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener {
                finish()
            }
        }

        val web = findViewById<WebView>(R.id.web)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra("data:link").orEmpty())
    }
}
