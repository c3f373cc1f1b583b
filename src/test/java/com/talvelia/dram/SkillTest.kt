/*
 * Checks that getSkillData returns the first two entries of getAllSkillData, that the full list
 * has 15 entries, and that the full list is already in ascending order of time.
 */
package com.talvelia.dram

import com.talvelia.dram.model.getAllSkillData
import com.talvelia.dram.model.getSkillData
import org.junit.Assert.assertEquals
import org.junit.Test

class SkillTest {
    @Test
    fun shortListIsTheHeadOfTheFullListWhichKeepsItsOrder() {
        val all = getAllSkillData()
        assertEquals(getSkillData(), all.take(2))
        assertEquals(15, all.size)
        assertEquals(all.sortedBy { it.time }, all)
    }
}
