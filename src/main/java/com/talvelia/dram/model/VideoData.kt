/*
 * Wraps a mutable list of VideoItem entries that callers can edit in place.
 */
package com.talvelia.dram.model

data class VideoData(
    var data: MutableList<VideoItem>
)
