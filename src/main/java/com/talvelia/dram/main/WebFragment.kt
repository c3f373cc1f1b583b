/*
 * Shows a web page inside a fragment and keeps all navigation out of the embedded view. After the
 * view is inflated, initView sets up the web view. It turns on JavaScript and installs a client
 * that sends each http/https link to an external app and drops every other scheme. It also hands
 * each download to a browser. When a page finishes, an injected script hides two page elements,
 * and 600 ms later the loading overlay is hidden.
 */
package com.talvelia.dram.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import com.talvelia.dram.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class WebFragment : Fragment() {
    /**
     * Read only once, in initView, so a new value takes effect only if it is set before
     * onViewCreated runs.
     */
    var link="https://waptv.sogou.com/list?listTab=teleplay&zone=%E6%97%A5%E6%9C%AC&fr=filter&class=1"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fm_web,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so every requireView call inside initView can find the web
        // view.
        initView()
    }

    private fun initView() {
        var webSettings=requireView().findViewById<QMUIWebView>(R.id.web).settings
        // 注入的javascript脚本需要开启JS才能执行
        webSettings.javaScriptEnabled = true
        requireView().findViewById<QMUIWebView>(R.id.web).webViewClient = object : QMUIWebViewClient(
            true,
            true
        ) {
            // http/https链接交给外部应用打开，其余链接直接拦截
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true stops the WebView from loading the URL; a null request or URL
                // returns false and leaves loading to the WebView.
                return if (request == null || request.url == null) false else if (!request.url.toString()
                        .startsWith("http://") && !request.url.toString()
                        .startsWith("https://")
                ) {
                    true
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(request.url.toString())
                    activity?.startActivity(intent)
                    // Returning true here as well means no http/https link opens inside this page;
                    // a tapped https link goes only to the external app.
                    true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Each element is looked up by class name at index 0; if the page lacks it, the if
                // skips that step, so a missing element causes no script error.
                val css = ("(function(){\n" + "var navs = document.getElementsByClassName('search-class-nav')[0];"
                        + "if(navs){navs.style.display='none'};\n"
                        + "var btns=document.getElementsByClassName('list-top-box')[0];"
                        + "if(btns){btns.style.display='none'}\n" + "})()")
                //隐藏页面的分类导航和顶部按钮
                view?.loadUrl("javascript:$css")
                //延时600毫秒后隐藏加载层
                Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Runs on the main thread because it changes a view. Setting GONE again on
                        // later pages changes nothing, and a view destroyed meanwhile is skipped.
                        this@WebFragment.view?.findViewById<FrameLayout>(R.id.loading_layout)?.visibility =
                            View.GONE
                    }
            }
        }

        //资源文件下载
        requireView().findViewById<QMUIWebView>(R.id.web).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength -> //交给浏览器打开下载链接
            val intent = Intent(Intent.ACTION_VIEW)
            // Any download, whatever its type or size, is handed to an app that can browse the URL
            // instead of being fetched here.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            startActivity(intent)
        })

        requireView().findViewById<QMUIWebView>(R.id.web).webChromeClient = WebChromeClient()
        //加载初始链接
        requireView().findViewById<QMUIWebView>(R.id.web).loadUrl(link)
    }
}
