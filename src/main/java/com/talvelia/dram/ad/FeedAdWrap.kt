/*
 * type picks the row layout while CommonFeedAdapter draws by the class of data, so the two must
 * agree.
 */
package com.talvelia.dram.ad

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of a list that mixes content and ads: type 1 holds a TTNativeExpressAd, type 2 the content
 * item.
 */
class FeedAdWrap(val type: Int, val data: Any) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
