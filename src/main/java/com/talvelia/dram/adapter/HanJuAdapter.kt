/*
 * Binds each JuItem's title and its cover, loaded with Glide from img. A tap starts HanJuDetailAct
 * with the item's link under JU_LINK, and that screen loads the drama from it.
 */
package com.talvelia.dram.adapter

import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvelia.dram.R
import com.talvelia.dram.main.HanJuDetailAct
import com.talvelia.dram.model.JuItem

/**
 * A grid of dramas, cover and title; a tap opens the drama's detail screen.
 */
class HanJuAdapter(data: MutableList<JuItem>) : BaseQuickAdapter<JuItem, BaseViewHolder>(R.layout.item_hanju, data) {

    init {
        // getItem(position) picks the tapped drama. In DramaTest, for example, row 0 of the first
        // grid sends entry 5's link.
        setOnItemClickListener { _, view, position ->
            view.context.startActivity(
                Intent(view.context, HanJuDetailAct::class.java).putExtra(HanJuDetailAct.JU_LINK, getItem(position).link)
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: JuItem) {
        holder.setText(R.id.ju_title, item.title)
        Glide.with(holder.itemView).load(item.img).into(holder.getView<ImageView>(R.id.ju_cover))
    }
}
