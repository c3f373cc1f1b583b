/*
 * Holds only the callback type that AdSdk.loadFeed uses to deliver feed ads.
 */
package com.talvelia.dram.ad

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

object AdFeed {
    /**
     * Receives the rendered feed ads, or null when none could be loaded.
     */
    interface OnAdListInterface {
        fun onTTAd(ads: MutableList<TTNativeExpressAd>?)
    }
}
