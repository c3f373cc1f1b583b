/*
 * Shows an image whose file path arrives in the IMG_PATH extra, records it in the cached-file
 * table, and lets the user save it to the gallery. onCreate loads the file with Glide, calls
 * cacheData and wires the save button. The button requests an interstitial ad, inserts the file
 * into MediaStore and broadcasts a media-scan request for it. As a native express ad listener, the
 * activity renders the first loaded ad and shows it once rendering succeeds.
 */
package com.talvelia.dram.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.QMUITopBar
import com.talvelia.dram.BaseActivity
import com.talvelia.dram.R
import com.talvelia.dram.RefreshEvent
import com.talvelia.dram.ad.AdSdk
import com.talvelia.dram.model.CacheFile
import com.talvelia.dram.model.CacheFileDao
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

class PictureResultActivity : BaseActivity(), TTAdNative.NativeExpressAdListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_result)

        findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("图片预览")

        val imgPath = intent.getStringExtra(IMG_PATH)
        Glide.with(this).load(File(imgPath)).into(findViewById<ImageView>(R.id.result_cover))
        // Callers must supply the IMG_PATH extra; the !! throws a NullPointerException when the
        // path is null.
        cacheData(imgPath!!)
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            AdSdk.getInstance().showInterAd(this)
            ToastUtils.s(this, "保存成功请在相册查看")
            try {
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    imgPath, File(imgPath).name, null
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // The scan broadcast asks the media scanner to index the file so gallery apps can list
            // it.
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(
                        File(imgPath)
                    )
                )
            )
        }
    }

    private fun cacheData(path: String) {
        // Records only when no non-negative from extra was passed: an absent extra defaults to -1
        // and is recorded, while a caller passing 0 or more skips both the insert and the refresh
        // event.
        if (intent.getIntExtra("from", -1) < 0) {
            val cacheFile = CacheFile()
            cacheFile.filePath = path
            val formatter: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val curDate = Date(System.currentTimeMillis()) //获取当前时间
            // Stored as local-time text in the yyyy-MM-dd HH:mm:ss pattern; type 0 is the value
            // this screen writes for its entries.
            cacheFile.time = formatter.format(curDate)
            cacheFile.type = 0
            CacheFileDao(this).add(cacheFile)
            EventBus.getDefault().post(RefreshEvent())
        }
    }


    override fun onError(code: Int, message: String?) {
    }

    override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
        // Only the first ad of a non-empty list is used; a null or empty list is ignored.
        if (list != null && list.size > 0) {
            val ad = list[0]
            ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdDismiss() {
                }

                override fun onAdClicked(view: View, i: Int) {
                }

                override fun onAdShow(view: View, i: Int) {
                }

                override fun onRenderFail(view: View, s: String, i: Int) {
                }

                override fun onRenderSuccess(view: View, v: Float, v1: Float) {
                    ad.showInteractionExpressAd(this@PictureResultActivity)
                }
            })
            // The listener is attached before render so that onRenderSuccess can show the ad as an
            // interaction ad over this activity.
            ad.render()
        }
    }

    companion object {
        const val IMG_PATH = "data:image_path"
    }
}
