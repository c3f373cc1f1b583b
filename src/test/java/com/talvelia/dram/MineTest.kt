/*
 * Walks the rows of the MineFragment page: about, feedback and privacy start their activities, the
 * privacy row passes its title and link to WebPage, the update row shows a dialog until its answer
 * toast appears, and share starts a chooser around a text intent. Each click is followed by
 * nextStarted, which takes the next recorded start from the shadow application, so the order of
 * the checks must follow the order of the clicks.
 */
package com.talvelia.dram

import android.content.Intent
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.talvelia.dram.main.MineFragment
import com.talvelia.dram.utils.UrlConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @Test
    fun rowsOpenTheirScreensAndActionsAnswer() {
        val activity = launchMain()
        activity.findViewById<QMUITabSegment>(R.id.main_tabs).selectTab(3)
        waitFor { activity.page<MineFragment>().isResumed }
        val mine = activity.page<MineFragment>()

        mine.click(R.id.item_about)
        assertEquals(AboutActivity::class.java.name, nextStarted()!!.component!!.className)
        mine.click(R.id.item_feedback)
        assertEquals(FeedbackActivity::class.java.name, nextStarted()!!.component!!.className)
        mine.click(R.id.item_privacy)
        val privacy = nextStarted()!!
        assertEquals(WebPage::class.java.name, privacy.component!!.className)
        assertEquals("隐私与政策", privacy.getStringExtra("data:title"))
        assertEquals(UrlConst.getAppPrivacy(), privacy.getStringExtra("data:link"))
        // Besides the link, the bundled privacy.html asset must exist and be non-empty.
        assertTrue(activity.assets.open("privacy.html").readBytes().isNotEmpty())

        mine.click(R.id.item_update)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor { ShadowToast.getTextOfLatestToast() == "当前为最新版本" }
        // The dialog must be gone once the answer toast has appeared.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        mine.click(R.id.item_share)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text intent travels wrapped as the chooser's EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("应用市场搜索《日剧影音剪辑》下载体验", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
