/*
 * Builds the app's settings-style page. After the layout is inflated, onViewCreated calls
 * initView, which finds each row in the inflated view and attaches a click handler to it. Rows
 * open the about screen, a WebPage with the privacy link, or the feedback screen. Others clear the
 * cached-file table, show a timed update check, or launch the system share chooser. The clear and
 * update rows both show a loading tip dialog and close it 500 ms later on the main thread through
 * a Handler.
 */
package com.talvelia.dram.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.j256.ormlite.dao.Dao
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.talvelia.dram.AboutActivity
import com.talvelia.dram.FeedbackActivity
import com.talvelia.dram.R
import com.talvelia.dram.RefreshEvent
import com.talvelia.dram.WebPage
import com.talvelia.dram.model.CacheFile
import com.talvelia.dram.model.DatabaseHelp
import com.talvelia.dram.utils.UrlConst
import org.greenrobot.eventbus.EventBus

class MineFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Uses requireView, so it must run only after onCreateView has returned a view, which is why
     * it is called from onViewCreated.
     */
    private fun initView() {

        val appName = requireView().findViewById<TextView>(R.id.tv_app_name)
        appName.text = "日剧影音剪辑"

        val itemAbout = requireView().findViewById<LinearLayout>(R.id.item_about)
        itemAbout.setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }

        val itemPrivacy = requireView().findViewById<LinearLayout>(R.id.item_privacy)
        itemPrivacy.setOnClickListener {
            // The title and URL go to WebPage under the extra keys data:title and data:link.
            val intentPrivacy = Intent(activity, WebPage::class.java)
            intentPrivacy.putExtra("data:title", "隐私与政策")
            intentPrivacy.putExtra("data:link", UrlConst.getAppPrivacy())
            startActivity(intentPrivacy)
        }

        val itemFeedback = requireView().findViewById<LinearLayout>(R.id.item_feedback)
        itemFeedback.setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        val itemClean = requireView().findViewById<LinearLayout>(R.id.item_clean)
        itemClean.setOnClickListener {
            val builder = QMUITipDialog.Builder(activity)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            builder.setTipWord("清理中...")
            val tipDialog = builder.create()
            tipDialog.show()
            val cacheFileDao: Dao<CacheFile, Int> =
                DatabaseHelp.getHelp(context)
                    .getDao(CacheFile::class.java)
            // Removes every cached-file row, then resets SQLite's AUTOINCREMENT counter for the
            // table so new ids start again at 1; for example, if rows up to id 37 were deleted,
            // the next insert would otherwise get id 38.
            cacheFileDao.executeRaw("delete from cache_file_info")
            cacheFileDao.executeRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'")
            Handler().postDelayed({
                tipDialog.dismiss()
                //设置toast，tips要显示的文字，以及显示的时长
                Toast.makeText(activity, "清理成功", Toast.LENGTH_LONG).show()
                // Posted after the delay so any EventBus subscriber for RefreshEvent can reload
                // its now-empty list.
                EventBus.getDefault().post(RefreshEvent())
            }, 500)
        }

        val itemUpdate = requireView().findViewById<LinearLayout>(R.id.item_update)
        itemUpdate.setOnClickListener {
            val builder = QMUITipDialog.Builder(activity)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            builder.setTipWord("检查中...")
            val tipDialog = builder.create()
            tipDialog.show()
            // No network call is made here; after 500 ms the dialog closes and the fixed
            // up-to-date message is shown.
            Handler().postDelayed({
                tipDialog.dismiss()
                //设置toast，tips要显示的文字，以及显示的时长
                Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show()
            }, 500)
        }

        val itemShare = requireView().findViewById<LinearLayout>(R.id.item_share)
        itemShare.setOnClickListener {
            var shareIntent = Intent();
            shareIntent.action = Intent.ACTION_SEND //设置分享行为
            shareIntent.type = "text/plain" //设置分享内容的类型
            shareIntent.putExtra(Intent.EXTRA_TEXT, "应用市场搜索《日剧影音剪辑》下载体验") //添加分享内容
            // Wrapping the plain-text ACTION_SEND intent in a chooser makes the system show the
            // app picker each time.
            shareIntent = Intent.createChooser(shareIntent, "应用分享") //创建分享的Dialog
            startActivity(shareIntent)
        }
    }
}
