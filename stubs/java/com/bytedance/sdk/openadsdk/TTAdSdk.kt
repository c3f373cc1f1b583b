// Stand-in for the TT ad SDK (not served here, and an ad service is not rebuilt): only the members
// that the app calls. Ads load as blank views and render, so that the code placing them runs.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    @JvmStatic
    fun getAdManager(): TTAdManager = TTAdManager()
}

class TTAdManager {
    fun createAdNative(context: Context): TTAdNative = TTAdNative(context)
}
