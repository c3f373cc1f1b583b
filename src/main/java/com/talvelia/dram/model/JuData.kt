/*
 * Wraps a mutable list of JuItem entries, so its contents can change in place.
 */
package com.talvelia.dram.model

data class JuData(
    var data: MutableList<JuItem>
)
