// Stand-in for the TT ad SDK's rewarded video (see TTAdSdk.kt). A reward unlocks a feature like a
// payment, so the ad closes without a verified reward: only a test's own call to
// verifyNextRewardForTest makes the next one verified.
package com.bytedance.sdk.openadsdk

import android.app.Activity

class TTRewardVideoAd {
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    /**
     * Shows nothing: the reward result and onAdClose arrive at once, inside this call, whereas the
     * SDK first plays the video full screen and reports only after the viewer is done.
     */
    fun showRewardVideoAd(activity: Activity) {
        val verified = verifyNext
        verifyNext = false
        listener?.onRewardVerify(verified, if (verified) 1 else 0, "")
        listener?.onAdClose()
    }

    interface RewardAdInteractionListener {
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String)

        fun onAdClose() {}
    }

    companion object {
        private var verifyNext = false

        /** For a test's own call only: the next rewarded ad shown ends with a verified reward. */
        @JvmStatic
        fun verifyNextRewardForTest() {
            verifyNext = true
        }
    }
}
