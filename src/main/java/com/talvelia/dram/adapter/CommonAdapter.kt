/*
 * Sets each Rank's drawable id directly on the row's image view. A tap opens WebPage with only the
 * link, so that page gets no title extra.
 */
package com.talvelia.dram.adapter

import android.content.Intent
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvelia.dram.R
import com.talvelia.dram.WebPage

/**
 * Shows each entry's image; a tap opens its link in WebPage.
 */
class CommonAdapter(data: MutableList<Rank>) : BaseQuickAdapter<Rank, BaseViewHolder>(R.layout.item_rank, data) {

    init {
        // getItem(position) returns the tapped Rank, whose link becomes the data:link extra.
        setOnItemClickListener { _, view, position ->
            view.context.startActivity(
                Intent(view.context, WebPage::class.java).putExtra("data:link", getItem(position).link)
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: Rank) {
        holder.getView<ImageView>(R.id.rank_cover).setImageResource(item.image)
    }
}
