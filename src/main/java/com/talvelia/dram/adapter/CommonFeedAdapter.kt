/*
 * Draws a mixed list from FeedAdWrap items. The row layout comes from each item's type, and
 * convert draws by the class of its data: a VideoItem gets its title and a Glide-loaded cover, and
 * a TTNativeExpressAd has its prepared view moved into the row.
 */
package com.talvelia.dram.adapter

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvelia.dram.R
import com.talvelia.dram.WebPage
import com.talvelia.dram.ad.FeedAdWrap
import com.talvelia.dram.model.VideoItem

/**
 * A list of content rows (type 2, a VideoItem: title and cover; a tap opens it in WebPage) with ad
 * rows (type 1, a TTNativeExpressAd's view) between them.
 */
class CommonFeedAdapter(data: MutableList<FeedAdWrap>) : BaseMultiItemQuickAdapter<FeedAdWrap, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_feed_ad)
        addItemType(2, R.layout.item_feed_video)
        // The safe cast ends taps on ad rows here, since their data is not a VideoItem.
        setOnItemClickListener { _, view, position ->
            val item = getItem(position).data as? VideoItem ?: return@setOnItemClickListener
            view.context.startActivity(
                Intent(view.context, WebPage::class.java)
                    .putExtra("data:title", item.title)
                    .putExtra("data:link", item.link)
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: FeedAdWrap) {
        when (val data = item.data) {
            is VideoItem -> {
                holder.setText(R.id.feed_title, data.title)
                Glide.with(holder.itemView).load(data.cover).into(holder.getView<ImageView>(R.id.feed_cover))
            }
            is TTNativeExpressAd -> {
                // A view can have only one parent, and a recycled row may already hold this ad, so
                // the view is detached from any old parent first. Without that, addView would
                // throw.
                val container = holder.getView<FrameLayout>(R.id.feed_ad)
                (data.expressAdView.parent as? ViewGroup)?.removeView(data.expressAdView)
                container.removeAllViews()
                container.addView(data.expressAdView)
            }
        }
    }
}
