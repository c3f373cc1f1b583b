/*
 * Holds one mutable integer setting, showTab, as a data class.
 */
package com.talvelia.dram.config

data class Config(var showTab: Int)
