/*
 * Binds each banner page to a JuItem's cover and to a click that opens HanJuDetailAct with that
 * item's link.
 */
package com.talvelia.dram.adapter

import android.content.Intent
import com.bumptech.glide.Glide
import com.talvelia.dram.main.HanJuDetailAct
import com.talvelia.dram.model.JuItem
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner pages showing each drama's cover; a tap opens the drama's detail screen.
 */
class ImageAdapter(data: List<JuItem>) : BannerImageAdapter<JuItem>(data) {

    override fun onBindView(holder: BannerImageHolder, data: JuItem, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.img).into(holder.imageView)
        // The listener is set again on every bind, so a recycled page always opens the drama it
        // now shows.
        holder.itemView.setOnClickListener {
            it.context.startActivity(
                Intent(it.context, HanJuDetailAct::class.java).putExtra(HanJuDetailAct.JU_LINK, data.link)
            )
        }
    }
}
