/*
 * Checks the main shell and the simple screens. MainActivity shows four bottom tabs in a fixed
 * order, and each tab resumes its own fragment in the pager. WebPage takes its title and link from
 * the data:title and data:link extras. The about screen shows its name and version text. The
 * feedback screen refuses empty input; otherwise it starts a send intent through a chooser and
 * finishes.
 */
package com.talvelia.dram

import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.talvelia.dram.main.JuTabFragment
import com.talvelia.dram.main.MineFragment
import com.talvelia.dram.main.NewHomeFragment
import com.talvelia.dram.main.SubFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @Test
    fun launchShowsFourTabsAndEachPage() {
        val activity = launchMain()
        val tabs = activity.findViewById<QMUITabSegment>(R.id.main_tabs)
        // Tab texts are compared in order, so tab index i must belong to the i-th fragment class
        // listed below.
        assertEquals(listOf("首页", "日剧", "剧透", "我的"), (0 until tabs.tabCount).map { tabs.getTab(it).text.toString() })
        val pager = activity.findViewById<QMUIViewPager>(R.id.main_pager)
        // For each index the pager must settle on that item and the matching fragment must be
        // resumed; fragments are found by class, not by their position in the manager's list.
        listOf(NewHomeFragment::class, JuTabFragment::class, SubFragment::class, MineFragment::class).forEachIndexed { index, page ->
            tabs.selectTab(index)
            waitFor { pager.currentItem == index }
            assertTrue(activity.supportFragmentManager.fragments.first { page.isInstance(it) }.isResumed)
        }
        assertEquals("影视剧透", activity.page<SubFragment>().requireView().topTitle())
    }

    @Test
    fun webPageShowsTitleAndLoadsLink() {
        val intent = Intent().putExtra("data:title", "标题").putExtra("data:link", "https://example.org/a.html")
        val activity = Robolectric.buildActivity(WebPage::class.java, intent).setup().get()
        assertEquals("标题", activity.title())
        // lastLoadedUrl is recorded by Robolectric's WebView shadow, so the page is never fetched.
        assertEquals("https://example.org/a.html", shadowOf(activity.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        // The top bar's back button must finish the activity.
        activity.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aboutShowsNameAndVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("日剧影音剪辑", activity.findViewById<TextView>(R.id.tv_app_name).text.toString())
        assertEquals("版本 1.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun feedbackPromptsWhenEmptyAndHandsTextOn() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.btn_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // Empty input must start nothing and leave the screen open.
        assertNull(nextStarted())
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.et_feedback).setText("播放很流畅")
        activity.findViewById<TextView>(R.id.btn_submit).performClick()
        // The started intent is a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying
        // the typed text.
        val sent = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("播放很流畅", sent.getStringExtra(Intent.EXTRA_TEXT))
        // After a send the screen finishes.
        assertTrue(activity.isFinishing)
    }
}
