/*
 * Holds one entry's time, title, cover and link strings, which SkillKt fills positionally.
 */
package com.talvelia.dram.model

data class Skill(
    var time:String,
    var title:String,
    var cover:String,
    var link:String
)
