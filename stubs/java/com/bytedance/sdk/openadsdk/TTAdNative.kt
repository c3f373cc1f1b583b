// Stand-in for the TT ad SDK's loader (see TTAdSdk.kt): each load answers on the main thread, as
// the SDK does, with as many blank ads as the slot asks for.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class TTAdNative(private val context: Context) {
    private val main = Handler(Looper.getMainLooper())

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) = loadExpress(slot, listener)

    fun loadNativeExpressAd(slot: AdSlot, listener: NativeExpressAdListener) = loadExpress(slot, listener)

    fun loadInteractionExpressAd(slot: AdSlot, listener: NativeExpressAdListener) = loadExpress(slot, listener)

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) {
        main.post { listener.onRewardVideoAdLoad(TTRewardVideoAd()) }
    }

    private fun loadExpress(slot: AdSlot, listener: NativeExpressAdListener) {
        main.post { listener.onNativeExpressAdLoad(MutableList(slot.adCount) { TTNativeExpressAd(context) }) }
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)

        fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)

        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }
}
