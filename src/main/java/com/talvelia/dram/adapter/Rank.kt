package com.talvelia.dram.adapter

/**
 * A shared entry: its image (a drawable resource id) and the page it opens.
 */
data class Rank(var image: Int, var link: String)
