// Stand-in for the TT ad SDK's ad request (see TTAdSdk.kt): how many ads to load.
package com.bytedance.sdk.openadsdk

class AdSlot private constructor(val adCount: Int) {
    class Builder {
        private var adCount = 1

        fun setAdCount(adCount: Int) = apply { this.adCount = adCount }

        fun build() = AdSlot(adCount)
    }
}
