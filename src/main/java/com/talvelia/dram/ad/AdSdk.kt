/*
 * Wraps the ad SDK behind one shared instance. Each request creates a loader bound to the given
 * activity and a slot that sets only how many ads to fetch. A listener then acts on the result:
 * interstitials are shown once rendered, banner and native ads replace a container's content, feed
 * ads are rendered and handed to the caller, and rewarded videos call back only on a verified
 * reward. Load errors are dropped silently everywhere except loadFeed, which answers null.
 */
package com.talvelia.dram.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * The app's one entry to the ad SDK: banners, native and feed ads, interstitials and rewarded
 * videos.
 */
class AdSdk private constructor() {

    interface OnRewardBack {
        fun onReward(type: Int)
    }

    fun isAdOpen(): Boolean = true

    /** Loads an interstitial and shows it once it has rendered. */
    fun showNewInter(activity: Activity) {
        adNative(activity).loadInteractionExpressAd(slot(1), interListener(activity))
    }

    /**
     * Loads an interstitial for an activity that handles the loaded ad itself; any other activity
     * gets it shown as by showNewInter.
     */
    fun showInterAd(activity: Activity) {
        // The safe cast makes the activity itself the listener when it implements
        // NativeExpressAdListener, and then nothing here renders or shows the ad.
        val listener = activity as? TTAdNative.NativeExpressAdListener ?: interListener(activity)
        adNative(activity).loadInteractionExpressAd(slot(1), listener)
    }

    fun showBanner(activity: Activity?, container: FrameLayout) {
        // A null activity returns before any request is made and leaves the container as it was;
        // showQQNative does the same.
        adNative(activity ?: return).loadBannerExpressAd(slot(1), containerListener(container))
    }

    fun showQQNative(activity: Activity?, container: FrameLayout) {
        adNative(activity ?: return).loadNativeExpressAd(slot(1), containerListener(container))
    }

    /** Loads up to count feed ads, renders them and hands them on. */
    fun loadFeed(activity: Activity?, count: Int, listener: AdFeed.OnAdListInterface) {
        // The count goes straight into the slot. A null activity returns without ever calling
        // listener.
        adNative(activity ?: return).loadNativeExpressAd(slot(count), object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                listener.onTTAd(null)
            }

            override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                // render is called on each ad before the listener gets the list, and a null list
                // is passed on as null.
                list?.forEach { it.render() }
                listener.onTTAd(list)
            }
        })
    }

    /**
     * Asks with tip whether to watch a rewarded video; after one that ends with a verified reward,
     * back gets onReward(1).
     */
    fun showReward(activity: Activity?, tip: String, back: OnRewardBack) {
        if (activity == null) return
        AlertDialog.Builder(activity)
            .setMessage(tip)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                adNative(activity).loadRewardVideoAd(slot(1), object : TTAdNative.RewardVideoAdListener {
                    // Load errors are ignored, so a failed video brings no message and no reward.
                    override fun onError(code: Int, message: String?) {
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                                // An unverified reward calls nothing, and back.onReward only ever
                                // receives 1.
                                if (rewardVerify) back.onReward(1)
                            }
                        })
                        ad.showRewardVideoAd(activity)
                    }
                })
            }
            .show()
    }

    private fun adNative(activity: Activity) = TTAdSdk.getAdManager().createAdNative(activity)

    /**
     * For example, loadFeed(activity, 3, …) asks for three ads; every other call asks for one.
     */
    private fun slot(count: Int) = AdSlot.Builder().setAdCount(count).build()

    private fun interListener(activity: Activity) = object : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
        }

        override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
            // Only the first ad is used. A null or empty list ends here and nothing is shown.
            val ad = list?.firstOrNull() ?: return
            ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onRenderSuccess(view: View, v: Float, v1: Float) {
                    // Showing waits for onRenderSuccess, so the interstitial appears only after
                    // its view has rendered.
                    ad.showInteractionExpressAd(activity)
                }
            })
            ad.render()
        }
    }

    /** Puts the first loaded ad's view into container and renders it. */
    private fun containerListener(container: FrameLayout) = object : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
        }

        override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
            val ad = list?.firstOrNull() ?: return
            // Clearing first keeps a single ad in the container, so a repeated call swaps the ad
            // instead of stacking a second one.
            container.removeAllViews()
            container.addView(ad.expressAdView)
            ad.render()
        }
    }

    companion object {
        /**
         * Created eagerly once; getInstance returns this same object every time, and Java callers
         * reach it as a static method.
         */
        private val instance = AdSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
