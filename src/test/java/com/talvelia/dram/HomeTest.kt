/*
 * Runs the home tab and the screens it opens under Robolectric. It covers which activity each
 * entry, banner and card starts, the ad containers, the adLimit switch, search gated behind a
 * verified rewarded video, the web list's link handling, the share list's paging and the notice
 * screen. Some tests leave a page mid-load to check that late results still land without breaking
 * the app.
 */
package com.talvelia.dram

import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talvelia.dram.ad.AdNet
import com.talvelia.dram.main.HomeFragmentV14
import com.talvelia.dram.main.NewHomeFragment
import com.talvelia.dram.main.NoticeActivity
import com.talvelia.dram.main.ShareFragment
import com.talvelia.dram.main.SubAct
import com.talvelia.dram.main.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After
    fun reset() {
        AdNet.adLimit = false
    }

    /**
     * Selects a top tab inside the home page and waits until its inner pager shows that page.
     */
    private fun homeTab(activity: MainActivity, index: Int) {
        val home = activity.page<NewHomeFragment>().requireView()
        home.findViewById<QMUITabSegment>(R.id.tabs).selectTab(index)
        waitFor { home.findViewById<QMUIViewPager>(R.id.pager).currentItem == index }
    }

    /**
     * Reified so that, after launching the app and moving to top tab index, the fragment of type T
     * can be found by its class.
     */
    private inline fun <reified T : Fragment> homePage(index: Int): T {
        val activity = launchMain()
        homeTab(activity, index)
        return activity.page<T>()
    }

    @Test
    fun topTabsSwitchBetweenTheirPages() {
        val activity = launchMain()
        val tabs = activity.page<NewHomeFragment>().requireView().findViewById<QMUITabSegment>(R.id.tabs)
        assertEquals(listOf("剧情", "剧集", "分享"), (0 until tabs.tabCount).map { tabs.getTab(it).text.toString() })
        // Pages are matched by index: 0 to HomeFragmentV14, 1 to WebFragment and 2 to
        // ShareFragment, each resumed once selected.
        listOf(HomeFragmentV14::class, WebFragment::class, ShareFragment::class).forEachIndexed { index, page ->
            homeTab(activity, index)
            assertTrue(fragments(activity.supportFragmentManager.fragments).first { page.isInstance(it) }.isResumed)
        }
    }

    @Test
    fun entriesBannersAndCardsOpenTheirScreens() {
        val home = launchMain().page<HomeFragmentV14>()
        // Entries ll_func1 to ll_func4 each start SubAct with VIDEO_TYPE equal to their own
        // number.
        for (type in 1..4) {
            home.click(idOf("ll_func$type"))
            val intent = nextStarted()!!
            assertEquals(SubAct::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra(SubAct.VIDEO_TYPE, 0))
        }
        home.click(R.id.banner)
        assertEquals(NoticeActivity::class.java.name, nextStarted()!!.component!!.className)
        home.click(R.id.mid_banner)
        assertEquals("五十音图", nextStarted()!!.getStringExtra("data:title"))

        // Each card cv1 to cv9 opens WebPage titled with the text of the tv view of the same
        // number, and all nine links must differ.
        val links = (1..9).map { card ->
            home.click(idOf("cv$card"))
            val intent = nextStarted()!!
            assertEquals(WebPage::class.java.name, intent.component!!.className)
            assertEquals(home.requireView().findViewById<TextView>(idOf("tv$card")).text, intent.getStringExtra("data:title"))
            intent.getStringExtra("data:link")
        }
        assertEquals(9, links.toSet().size)
        assertEquals("这个杀手不太冷", home.requireView().findViewById<TextView>(R.id.tv9).text)
    }

    @Test
    fun adsFillBothContainers() {
        val home = launchMain().page<HomeFragmentV14>().requireView()
        // Each container ends with exactly one child, because the ad is added only after the
        // container is cleared.
        waitFor { home.findViewById<FrameLayout>(R.id.ad_container1).childCount == 1 }
        assertEquals(1, home.findViewById<FrameLayout>(R.id.ad_container2).childCount)
    }

    @Test
    fun adLimitHidesSearchAndTheNoticeInterstitial() {
        AdNet.adLimit = true
        // With adLimit set, the home search icon is gone and NoticeActivity raises no dialog.
        assertEquals(View.GONE, launchMain().page<HomeFragmentV14>().requireView().findViewById<View>(R.id.iv_search).visibility)
        Robolectric.buildActivity(NoticeActivity::class.java).setup()
        waitFor { true }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun searchOpensOnlyAfterAVerifiedReward() {
        val home = launchMain().page<HomeFragmentV14>()
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.iv_search).visibility)
        // Each run taps search, confirms the dialog and lets the rewarded video run.
        fun watchAd() {
            home.click(R.id.iv_search)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { true }
        }
        // Two videos without a verified reward start nothing. After verifyNextRewardForTest, one
        // verified video unlocks search, and the next tap opens a view intent with the expected
        // search URL.
        watchAd()
        watchAd()
        assertNull(nextStarted())

        TTRewardVideoAd.verifyNextRewardForTest()
        watchAd()
        home.click(R.id.iv_search)
        val intent = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.baidu.com/s?wd=%E6%97%A5%E5%89%A7", intent.dataString)
    }

    @Test
    fun webListSendsLinksOutAndHidesLoading() {
        val fragment = homePage<WebFragment>(1)
        val web = fragment.requireView().findViewById<QMUIWebView>(R.id.web)
        assertEquals(fragment.link, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient

        // Ordinary links are taken over and started as an outside view intent. An intent: scheme
        // link is also taken over but starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.org/drama/1")))
        assertEquals("https://example.org/drama/1", nextStarted()!!.dataString)
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://open")))
        assertNull(nextStarted())

        // A download is handed off as a browsable intent that carries the file's URL.
        shadowOf(web).downloadListener.onDownloadStart("https://example.org/a.apk", "", "", "", 1)
        val download = nextStarted()!!
        assertTrue(download.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("https://example.org/a.apk", download.dataString)

        client.onPageFinished(web, fragment.link)
        waitFor { fragment.requireView().findViewById<View>(R.id.loading_layout).visibility == View.GONE }

        // A second page-finish comes just before the tab is left. The sleep lets any delayed work
        // from it run after the view is destroyed, and the main pager must still reach page 3.
        client.onPageFinished(web, fragment.link)
        val activity = fragment.requireActivity()
        activity.findViewById<QMUITabSegment>(R.id.main_tabs).selectTab(3)
        waitFor { fragment.view == null }
        Thread.sleep(700)
        waitFor { activity.findViewById<QMUIViewPager>(R.id.main_pager).currentItem == 3 }
    }

    @Test
    fun shareListPagesByFourUpToTwelve() {
        val share = homePage<ShareFragment>(2)
        val refresh = share.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // %02d pads the number, giving doc01 to doc12 in order.
        val all = (1..12).map { "https://docs.example/share/doc%02d?from=from_copylink".format(it) }
        fun shown() = share.adapter!!.data.map { it.link }
        // Pages hold four items: the first load shows 4, and each load-more adds 4 up to all 12.
        // After that the layout settles and refuses to load more.
        assertEquals(all.take(4), shown())

        waitFor { refresh.autoLoadMore() }
        waitFor { shown().size == 8 }
        waitFor { refresh.autoLoadMore() }
        waitFor { shown().size == 12 }
        assertEquals(all, shown())
        waitFor { refresh.state == RefreshState.None }
        assertFalse(refresh.autoLoadMore())

        // A refresh starts over at the first four, and row 1 opens the second link.
        waitFor { refresh.autoRefresh() }
        waitFor { shown().size == 4 }
        assertEquals(all.take(4), shown())
        share.requireView().findViewById<RecyclerView>(R.id.video_list).clickRow(1)
        assertEquals(all[1], nextStarted()!!.getStringExtra("data:link"))

        // A load-more begun just before the page is left still appends its four, giving 8, even
        // though the view has been destroyed.
        waitFor { refresh.autoLoadMore() }
        waitFor { refresh.state == RefreshState.Loading }
        homeTab(share.requireActivity() as MainActivity, 0)
        waitFor { share.view == null }
        waitFor { shown().size == 8 }
    }

    @Test
    fun noticeShowsFourteenPostersInTwoColumns() {
        val activity = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        // The notice screen shows a dialog on opening. Its list holds 14 posters in two columns,
        // and back finishes the screen.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("日剧预报单", activity.title())
        val list = activity.findViewById<RecyclerView>(R.id.notice_list)
        assertEquals(14, list.adapter!!.itemCount)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        activity.back()
        assertTrue(activity.isFinishing)
    }

    /**
     * A main-frame GET with a gesture and no redirect or headers, which is enough to drive
     * shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
