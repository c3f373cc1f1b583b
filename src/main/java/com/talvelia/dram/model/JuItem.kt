/*
 * Holds four strings per entry; equality and copy cover all four fields.
 */
package com.talvelia.dram.model

data class JuItem(
    var img: String,
    var link: String,
    var info: String,
    var title: String
)
