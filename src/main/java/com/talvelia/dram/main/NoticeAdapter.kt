/*
 * Binds each list item, a drawable resource id, to the notice_cover ImageView of an item_notice
 * row; the data starts as null and is supplied later by the caller.
 */
package com.talvelia.dram.main

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvelia.dram.R

class NoticeAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_notice, null) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.getView<ImageView>(R.id.notice_cover).setImageResource(item)
    }
}
