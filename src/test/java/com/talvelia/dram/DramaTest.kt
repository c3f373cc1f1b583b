/*
 * Runs the drama screens under Robolectric against served HTML and JSON: the picks tab, which
 * splits a fetched list between a banner and three grids, and the detail screen, which parses a
 * page, lists episodes and plays them. Replies can be held back, and some tests leave a screen
 * before a late reply lands.
 */
package com.talvelia.dram

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.talvelia.dram.adapter.HanJuAdapter
import com.talvelia.dram.adapter.ImageAdapter
import com.talvelia.dram.main.HanJuDetailAct
import com.talvelia.dram.main.JuTabFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DramaTest {
    /**
     * Entry i gets image i$i, title 剧$i and a detail link numbered i, so any entry can be traced
     * back to the index it lands on.
     */
    private fun picksJson(count: Int) =
        (0 until count).joinToString(",", """{"data":[""", "]}") { """{"img":"i$it","link":"https://www.dn51.com/tv/$it.html","info":"","title":"剧$it"}""" }

    /**
     * Opens bottom tab 1 and returns the picks view once even the third grid has an adapter, which
     * it gets even when empty.
     */
    private fun picks(count: Int): View {
        val activity = launchMain(picksJson(count))
        activity.findViewById<QMUITabSegment>(R.id.main_tabs).selectTab(1)
        waitFor { activity.findViewById<QMUIViewPager>(R.id.main_pager).currentItem == 1 }
        val view = activity.page<JuTabFragment>().requireView()
        assertEquals("精选日剧", view.topTitle())
        waitFor { view.grids()[2].adapter != null }
        return view
    }

    private fun View.grids() = listOf(R.id.tv_list, R.id.tv_list2, R.id.tv_list3).map { findViewById<RecyclerView>(it) }

    @Test
    fun picksTabSplitsTheListBetweenBannerAndThreeGrids() {
        val view = picks(40)
        val grids = view.grids()
        val banner = view.findViewById<Banner<*, *>>(R.id.fm_swiper).adapter as ImageAdapter
        // With 40 entries the banner takes entries 0 to 4, and the grids take the rest in runs of
        // at most 15: 15, 15 and the last 5. The first grid therefore starts at entry 5.
        assertEquals(5, banner.realCount)
        assertEquals(listOf(15, 15, 5), grids.map { it.adapter!!.itemCount })
        assertEquals(3, (grids[0].layoutManager as GridLayoutManager).spanCount)
        assertEquals("剧5", (grids[0].adapter as HanJuAdapter).data[0].title)

        // Row 0 of the first grid opens entry 5's detail link, and banner page 2, bound by hand,
        // opens entry 2's.
        grids[0].clickRow(0)
        assertEquals("https://www.dn51.com/tv/5.html", nextStarted()!!.getStringExtra(HanJuDetailAct.JU_LINK))
        val holder = banner.onCreateHolder(grids[0], 0)
        banner.onBindView(holder, banner.getData(2), 2, 5)
        holder.itemView.performClick()
        assertEquals("https://www.dn51.com/tv/2.html", nextStarted()!!.getStringExtra(HanJuDetailAct.JU_LINK))
    }

    @Test
    fun shortListFillsOnlyWhatItReaches() {
        // With 12 entries, 5 go to the banner and the other 7 to the first grid, leaving none for
        // the second and third.
        assertEquals(listOf(7, 0, 0), picks(12).grids().map { it.adapter!!.itemCount })
    }

    @Test
    fun detailShowsThePageAndPlaysEpisodes() {
        val episode = { url: String -> """<div id="cms_player"><script>var cms_player = {"url":"$url","copyright":0};</script></div>""" }
        serve(mapOf(
            "/www.dn51.com/tv/7.html" to DETAIL,
            "/www.dn51.com/play/7-1.html" to episode("https://v.example/7-1.m3u8"),
            "/www.dn51.com/play/7-2.html" to episode("https://v.example/7-2.m3u8"),
        ))
        val intent = Intent().putExtra(HanJuDetailAct.JU_LINK, "https://www.dn51.com/tv/7.html")
        val controller = Robolectric.buildActivity(HanJuDetailAct::class.java, intent).setup()
        val activity = controller.get()
        val player = activity.findViewById<StandardGSYVideoPlayer>(R.id.player)
        waitFor { player.playing }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_layout).visibility)
        // The info text lists title and score, alias, actors joined by commas, first airing, genre
        // and synopsis, each followed by a blank line.
        assertEquals(
            "《晨光》  9.1分\n\n又名：朝の光\n\n演员：甲,乙\n\n首播：2021\n\n类型：爱情\n\n简介：一个故事。\n\n",
            activity.findViewById<TextView>(R.id.tv_info).text.toString()
        )
        val episodes = activity.findViewById<RecyclerView>(R.id.ji_list)
        assertEquals(4, (episodes.layoutManager as GridLayoutManager).spanCount)
        assertEquals(2, episodes.adapter!!.itemCount)
        assertEquals("https://v.example/7-1.m3u8", player.videoUrl)
        assertEquals("第1集", player.videoTitle)
        // Play starts on the first episode at 20000 ms, which is 20 seconds in.
        assertEquals(20000L, player.startPosition)

        // A tapped episode switches url and title. Pausing the activity stops play, resuming
        // restarts it, and the back button finishes the screen.
        episodes.clickRow(1)
        waitFor { player.videoUrl == "https://v.example/7-2.m3u8" }
        assertEquals("第2集", player.videoTitle)
        controller.pause()
        assertFalse(player.playing)
        controller.resume()
        assertTrue(player.playing)
        player.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun picksReportAFailedLoadAndDropOneLeftBehind() {
        serve(emptyMap())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { ShadowToast.getTextOfLatestToast() == "加载失败" }

        ShadowToast.reset()
        // The reply is held back 1000 ms while the test moves to tab 3, which destroys the picks
        // view. The 1500 ms sleep lets the reply land after that, and no toast may follow. Going
        // back to tab 1 must still fill the grids.
        val activity = launchMain(picksJson(40), delayMs = 1000)
        val tabs = activity.findViewById<QMUITabSegment>(R.id.main_tabs)
        val ju = activity.page<JuTabFragment>()
        tabs.selectTab(3)
        waitFor { ju.view == null }
        Thread.sleep(1500)
        waitFor { activity.findViewById<QMUIViewPager>(R.id.main_pager).currentItem == 3 }
        assertNull(ShadowToast.getTextOfLatestToast())
        tabs.selectTab(1)
        waitFor { ju.view?.grids()?.get(2)?.adapter != null }
    }

    @Test
    fun detailReportsFailedLoadsAndStopsWhenLeft() {
        val pages = mapOf("/www.dn51.com/tv/7.html" to DETAIL,
            "/www.dn51.com/tv/8.html" to DETAIL.replace(Regex("""<div id="this_side_0">.*</div></div>"""), ""))
        fun open(page: Int) = Robolectric.buildActivity(
            HanJuDetailAct::class.java, Intent().putExtra(HanJuDetailAct.JU_LINK, "https://www.dn51.com/tv/$page.html")
        ).setup()
        serve(pages, delayMs = 1000)
        // Page 7 is opened against replies that come 1000 ms late and is destroyed at once. After
        // the sleep those replies have arrived, yet its player must not be playing.
        val left = open(7).pause().stop().destroy().get()
        serve(pages)
        Thread.sleep(1500)
        val bare = open(8).get()
        waitFor { bare.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
        assertEquals(0, bare.findViewById<RecyclerView>(R.id.ji_list).adapter!!.itemCount)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(left.findViewById<StandardGSYVideoPlayer>(R.id.player).playing)

        // Page 7 now loads, but its episode pages are not served, so that load fails with the
        // toast. Page 9 is not served at all and fails the same way.
        open(7)
        waitFor { ShadowToast.getTextOfLatestToast() == "加载失败" }
        ShadowToast.reset()
        open(9)
        waitFor { ShadowToast.getTextOfLatestToast() == "加载失败" }
    }

    companion object {
        /**
         * A detail page with every block the screen reads: cover, title and score, alias, actors,
         * first airing, genre, synopsis and two episodes.
         */
        const val DETAIL = """<html><body>
<div class="video_pic"><img src="/img/7.jpg"></div>
<div class="tvinfo"><h2><a href="/tv/7.html">晨光</a><span class="score"><em>9.1</em></span></h2><h3>又名：朝の光</h3></div>
<div class="leading_role"><a>甲</a><a>乙</a></div>
<div class="tv_xi"><span>首播：<em>2021</em></span><span>类型：<a>爱情</a></span></div>
<span class="vod-content-default text-justify">一个故事。</span>
<div id="this_side_0"><div class="sidecon"><ul><li><a href="/play/7-1.html">第1集</a></li><li><a href="/play/7-2.html">第2集</a></li></ul></div></div>
</body></html>"""
    }
}
