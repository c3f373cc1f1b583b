/*
 * Tests the local record of pictures: opening the picture preview stores one CacheFile row and
 * posts one RefreshEvent, saving copies the image into MediaStore and asks the media scanner to
 * index the file, and the clean action on the MineFragment page empties the table. The test
 * instance registers itself on the default EventBus around each test, so refreshes counts only the
 * events posted during that test. Row counts are read before acting and compared afterwards, so
 * the checks do not depend on the table starting empty.
 */
package com.talvelia.dram

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.ImageView
import com.j256.ormlite.dao.Dao
import com.talvelia.dram.main.MineFragment
import com.talvelia.dram.main.PictureResultActivity
import com.talvelia.dram.model.CacheFile
import com.talvelia.dram.model.CacheFileDao
import com.talvelia.dram.model.DatabaseHelp
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// MediaStore.insertImage decodes the image, which Robolectric's legacy graphics cannot.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class LocalDataTest {
    /**
     * JUnit creates one instance per test method, so this counter starts at 0 for every test and
     * the counts asserted below are per test.
     */
    private var refreshes = 0
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every read asks DatabaseHelp for the DAO of the
     * current test's application.
     */
    private val dao: Dao<CacheFile, Int> get() = DatabaseHelp.getHelp(app).getDao(CacheFile::class.java)

    /**
     * Called by EventBus for each RefreshEvent posted while this instance is registered.
     */
    @Subscribe
    fun onRefresh(event: RefreshEvent) {
        refreshes++
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Writes a real 4 by 4 PNG into the cache directory and returns its path, because the save
     * step decodes the file (see the GraphicsMode note).
     */
    private fun image(): String {
        val file = File(app.cacheDir, "shot.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * The from extra is put only when it is given, so the default call sends an intent without it,
     * which is the case that records a row.
     */
    private fun preview(path: String, from: Int? = null) = Robolectric.buildActivity(
        PictureResultActivity::class.java,
        Intent().putExtra(PictureResultActivity.IMG_PATH, path).apply { from?.let { putExtra("from", it) } }
    ).setup().get()

    @Test
    fun previewRecordsTheImageAndSaveCopiesItToTheGallery() {
        val path = image()
        val before = dao.countOf()
        val activity = preview(path)
        // Runs the looper until the cover is shown; the row and the event are checked only after
        // that.
        waitFor { activity.findViewById<ImageView>(R.id.result_cover).drawable != null }
        assertEquals(before + 1, dao.countOf())
        // Takes the new row as the last one from queryForAll, which relies on rows coming back in
        // insertion order.
        val row = dao.queryForAll().last()
        assertEquals(path, row.filePath)
        // The time is stored as text: a four-digit year, then two-digit month and day, a space,
        // and two-digit hour, minute and second.
        assertTrue(row.time!!.matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""")))
        assertEquals(0, row.type)
        assertEquals(1, refreshes)

        activity.findViewById<android.widget.TextView>(R.id.btn_save).performClick()
        assertEquals("保存成功请在相册查看", ShadowToast.getTextOfLatestToast())
        // Checks only that some insert went to the external images URI, not what it contained.
        assertTrue(shadowOf(activity.contentResolver).insertStatements.any { it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) })
        val scan = shadowOf(app).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        // The last broadcast must be the scan of the file itself; its data path is compared with
        // the path that File.toURI gives.
        assertEquals(File(path).toURI().path, scan.data!!.path)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun previewFromTheListRecordsNothing() {
        val before = dao.countOf()
        // With from = 0 the preview must record no row and post no event.
        preview(image(), from = 0)
        assertEquals(before, dao.countOf())
        assertEquals(0, refreshes)
    }

    @Test
    fun cleanEmptiesTheTableAndRestartsItsIds() {
        val activity = launchMain()
        CacheFileDao(app).add(CacheFile().apply { filePath = "/a.png" })
        CacheFileDao(app).add(CacheFile().apply { filePath = "/b.png" })
        // Tab 3 is the MineFragment page.
        activity.findViewById<com.qmuiteam.qmui.widget.tab.QMUITabSegment>(R.id.main_tabs).selectTab(3)
        waitFor { activity.page<MineFragment>().isResumed }
        activity.page<MineFragment>().click(R.id.item_clean)
        waitFor { ShadowToast.getTextOfLatestToast() == "清理成功" }
        assertEquals(0L, dao.countOf())
        assertEquals(1, refreshes)
        val next = CacheFile().apply { filePath = "/c.png" }
        CacheFileDao(app).add(next)
        // After cleaning, the next added row gets id 1, so the clean must restart the id sequence
        // as well as delete the rows.
        assertEquals(1, next.id)
    }
}
