// Stand-in for the TT ad SDK's express ad (see TTAdSdk.kt): a blank view that renders at once; an
// interstitial shows it in a dialog.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View

class TTNativeExpressAd(context: Context) {
    val expressAdView = View(context)
    private var listener: AdInteractionListener? = null

    fun setExpressInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun render() {
        // Reports success before returning and with a width and height of 0, whereas the SDK
        // passes the rendered size.
        listener?.onRenderSuccess(expressAdView, 0f, 0f)
    }

    fun showInteractionExpressAd(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.setContentView(expressAdView)
        dialog.setOnDismissListener { listener?.onAdDismiss() }
        dialog.show()
        listener?.onAdShow(expressAdView, 0)
    }

    interface AdInteractionListener {
        fun onAdDismiss() {}

        fun onAdClicked(view: View, i: Int) {}

        fun onAdShow(view: View, i: Int) {}

        fun onRenderFail(view: View, s: String, i: Int) {}

        fun onRenderSuccess(view: View, v: Float, v1: Float)
    }
}
