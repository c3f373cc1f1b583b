/*
 * Tests SubAct by its VIDEO_TYPE extra. Types 1 to 4 each get their own title and a nine-row list
 * in which rows 1, 4 and 8 are ads. Type 9 gets a blank title and no adapter. Clicking a row opens
 * WebPage with that row's title and link.
 */
package com.talvelia.dram

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.talvelia.dram.ad.FeedAdWrap
import com.talvelia.dram.main.SubAct
import com.talvelia.dram.model.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubTest {
    /**
     * Builds SubAct through its full lifecycle with the given type.
     */
    private fun open(type: Int) =
        Robolectric.buildActivity(SubAct::class.java, Intent().putExtra(SubAct.VIDEO_TYPE, type)).setup().get()

    @Test
    fun eachTypeHasItsTitleAndItsOwnListWithAdsAtRowsOneFourAndEight() {
        // Title i belongs to type i + 1.
        val titles = listOf("日剧速递", "找番剧", "动漫热点", "双语台词")
        val lists = titles.mapIndexed { index, title ->
            val activity = open(index + 1)
            assertEquals(title, activity.title())
            val rows = activity.findViewById<RecyclerView>(R.id.skill_list)
            // Nine rows: six videos plus three ads.
            waitFor { rows.adapter!!.itemCount == 9 }
            val data = (rows.adapter as com.talvelia.dram.adapter.CommonFeedAdapter).data
            // Rows whose type is 1 are the ads and must sit at positions 1, 4 and 8; rows of type
            // 2 hold a VideoItem.
            assertEquals(listOf(1, 4, 8), data.indices.filter { data[it].type == 1 })
            // Each type's video titles are collected so that the four lists can be compared with
            // each other.
            data.filter { it.type == 2 }.map { (it.data as VideoItem).title }
        }
        // Four distinct title lists, so no two types may show the same list.
        assertEquals(4, lists.toSet().size)
    }

    @Test
    fun unknownTypeHasBlankTitleAndNoList() {
        val activity = open(9)
        assertEquals("", activity.title())
        assertNull(activity.findViewById<RecyclerView>(R.id.skill_list).adapter)
    }

    @Test
    fun rowOpensItsPageAndBackCloses() {
        val activity = open(2)
        val rows = activity.findViewById<RecyclerView>(R.id.skill_list)
        // The VideoItem of row 0 is read before the click, so that the started intent can be
        // compared with it.
        val item = ((rows.adapter as com.talvelia.dram.adapter.CommonFeedAdapter).data[0] as FeedAdWrap).data as VideoItem
        rows.clickRow(0)
        val intent = nextStarted()!!
        assertEquals(WebPage::class.java.name, intent.component!!.className)
        assertEquals(item.title, intent.getStringExtra("data:title"))
        assertEquals(item.link, intent.getStringExtra("data:link"))
        activity.back()
        assertTrue(activity.isFinishing)
    }
}
