/*
 * Lists episode titles and passes a tapped episode to the host HanJuDetailAct's selectItem, which
 * switches the player to it.
 */
package com.talvelia.dram.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvelia.dram.R
import com.talvelia.dram.main.HanJuDetailAct

/**
 * The episodes of a drama; a tap plays that episode.
 */
class JiAdapter(data: MutableList<HanJuDetailAct.JiItem>) :
    BaseQuickAdapter<HanJuDetailAct.JiItem, BaseViewHolder>(R.layout.item_ji, data) {

    init {
        // The adapter must sit inside a HanJuDetailAct; in any other context the cast throws.
        setOnItemClickListener { _, _, position ->
            (context as HanJuDetailAct).selectItem(getItem(position))
        }
    }

    override fun convert(holder: BaseViewHolder, item: HanJuDetailAct.JiItem) {
        holder.setText(R.id.ji_title, item.title)
    }
}
