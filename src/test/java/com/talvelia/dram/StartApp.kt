/*
 * Unlike the other tests it asserts nothing itself. It never calls serve, so its requests go
 * wherever the rxhttp.base property of the run points. It prints, in turn, the bottom and home
 * tabs, the second and third pages once their lists have filled, and the detail screen opened from
 * the first grid row. It fails only through waitFor, when something it waits for does not appear
 * within that helper's steps.
 */
package com.talvelia.dram

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.talvelia.dram.main.HanJuDetailAct
import com.talvelia.dram.main.JuTabFragment
import com.talvelia.dram.main.NewHomeFragment
import com.talvelia.dram.main.SubFragment
import com.youth.banner.Banner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start (tools/start.sh): launches MainActivity as the launcher does, against the data site
 * that start.sh serves, walks its tabs and a drama's detail screen, and prints what they show.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<QMUITabSegment>(R.id.main_tabs)
        println("bottom tabs: " + (0 until tabs.tabCount).map { tabs.getTab(it).text })
        // This is the home page's own inner tab segment, separate from the bottom main_tabs.
        val homeTabs = activity.page<NewHomeFragment>().requireView().findViewById<QMUITabSegment>(R.id.tabs)
        println("首页 tabs: " + (0 until homeTabs.tabCount).map { homeTabs.getTab(it).text })

        tabs.selectTab(1)
        waitFor { activity.findViewById<QMUIViewPager>(R.id.main_pager).currentItem == 1 }
        val ju = activity.page<JuTabFragment>().requireView()
        // These are the three grids of the drama page. Only the first is waited for, so the other
        // two may still print as 0 items.
        val grids = listOf(R.id.tv_list, R.id.tv_list2, R.id.tv_list3).map { ju.findViewById<RecyclerView>(it) }
        waitFor { grids[0].adapter != null }
        println("日剧: " + ju.topTitle())
        println("  banner: ${ju.findViewById<Banner<*, *>>(R.id.fm_swiper).realCount} items, grids: ${grids.map { it.adapter?.itemCount ?: 0 }} items")

        tabs.selectTab(2)
        waitFor { activity.findViewById<QMUIViewPager>(R.id.main_pager).currentItem == 2 }
        val sub = activity.page<SubFragment>().requireView()
        // Waits for more than six rows, because the list counts its ad rows too.
        waitFor { sub.findViewById<RecyclerView>(R.id.skill_list).adapter!!.itemCount > 6 }
        println("剧透: ${sub.topTitle()}, rows with ads: ${sub.findViewById<RecyclerView>(R.id.skill_list).adapter!!.itemCount}")

        grids[0].clickRow(0)
        // Clicking a row only records the start intent in Robolectric. The detail activity is
        // therefore built here from that intent, or from an empty intent if none was recorded.
        val detail = Robolectric.buildActivity(HanJuDetailAct::class.java, nextStarted() ?: Intent()).setup().get()
        val player = detail.findViewById<StandardGSYVideoPlayer>(R.id.player)
        // playing is the player's flag that startPlayLogic sets.
        waitFor { player.playing }
        println("detail: " + detail.findViewById<TextView>(R.id.tv_info).text.lines().filter { it.isNotBlank() }.joinToString(" | "))
        // startPosition is in milliseconds and is printed as whole seconds: for example, 90500
        // prints as 90.
        println("  episodes: ${detail.findViewById<RecyclerView>(R.id.ji_list).adapter!!.itemCount}, playing ${player.videoTitle} from ${player.videoUrl} at ${player.startPosition / 1000} s")
    }
}
