package com.talvelia.dram

import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.talvelia.dram.main.JuTabFragment
import com.talvelia.dram.main.MineFragment
import com.talvelia.dram.main.NewHomeFragment
import com.talvelia.dram.main.SubFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsFourTabsAndEachPage() {
        serve(mapOf("/drama-data.example/riju2.json" to """{"data":[]}"""))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<QMUITabSegment>(R.id.main_tabs)
        assertEquals(listOf("首页", "日剧", "剧透", "我的"), (0 until tabs.tabCount).map { tabs.getTab(it).text.toString() })

        val pager = activity.findViewById<QMUIViewPager>(R.id.main_pager)
        val pages = listOf(NewHomeFragment::class, JuTabFragment::class, SubFragment::class, MineFragment::class)
        pages.forEachIndexed { index, page ->
            tabs.selectTab(index)
            waitFor { pager.currentItem == index }
            val shown = activity.supportFragmentManager.fragments.first { page.isInstance(it) } as Fragment
            assertTrue(shown.isResumed && shown.view != null)
        }
        val sub = activity.supportFragmentManager.fragments.first { it is SubFragment }
        assertEquals("影视剧透", sub.requireView().findViewById<QMUITopBar>(R.id.top_bar).titleView!!.text)
    }
}
