package com.talvelia.dram.model

/**
 * One row of a bundled category list: its title, its cover image and the page it opens.
 */
data class VideoItem(
    var title: String,
    var cover: String,
    var link: String
)
