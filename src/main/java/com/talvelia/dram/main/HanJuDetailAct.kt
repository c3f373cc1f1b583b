/*
 * Plays the episodes of one show whose page address arrives in the ju_link intent extra. onCreate
 * calls getInfoFromHtml, which fetches that page and parses it with XPath into a cover image, a
 * styled info text and a list of episode items. The items fill a four-column grid, and the first
 * one goes to selectItem. selectItem fetches the episode page, pulls a stream URL from the player
 * script's JSON and stores it with the title in videoPath and videoTitle. getGSYVideoOptionBuilder
 * reads those two fields when initVideoBuilderMode runs, so they must be set before that call.
 * Both requests share one CompositeDisposable, which onDestroy clears.
 */
package com.talvelia.dram.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.talvelia.dram.R
import com.talvelia.dram.ad.AdSdk
import com.talvelia.dram.adapter.JiAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import org.seimicrawler.xpath.JXDocument

import rxhttp.wrapper.param.RxHttp

class HanJuDetailAct : GSYBaseActivityDetail<StandardGSYVideoPlayer>() {

    /**
     * Show page address read from the intent in onCreate; it stays null when the extra is absent.
     */
    var juLink: String? = null
    /**
     * Stays empty until a selectItem request succeeds; getGSYVideoOptionBuilder passes it to the
     * player as the stream URL.
     */
    var videoPath: String = ""
    var videoTitle: String = ""
    /**
     * Holds every page request so that onDestroy can dispose those still pending and stop their
     * callbacks from touching views afterwards.
     */
    private val requests = CompositeDisposable()

    companion object {
        val JU_LINK: String = "ju_link"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_detail)
        juLink = intent.getStringExtra(JU_LINK)

        getInfoFromHtml()

        val player = findViewById<StandardGSYVideoPlayer>(R.id.player)
        player.backButton.setOnClickListener {
            finish()
        }
        AdSdk.getInstance().showNewInter(this)

    }

    @SuppressLint("CheckResult")
    private fun getInfoFromHtml() {
        // Filled inside the success callback before the adapter is built from it, so the grid
        // never sees a partly filled list.
        val subItems = mutableListOf<JiItem>()
        // Results are moved to the main thread because the callback updates views; any failure
        // goes to the second lambda, which shows a short toast.
        requests.add(RxHttp.get(juLink).asString().observeOn(AndroidSchedulers.mainThread()).subscribe({
            val loadingLayout = findViewById<FrameLayout>(R.id.loading_layout)
            loadingLayout.visibility = View.GONE
            val document = JXDocument.create(it)

            // Each li in the first side panel's list becomes one episode, in page order.
            val jiNodes = document.selN("//div[@id='this_side_0']//div[@class='sidecon']/ul/li")
            jiNodes.forEach { jiNode ->
                val jiHref = "https://www.dn51.com" + jiNode.selOne("//a/@href").toString()
                val jiName = jiNode.selOne("//a/text()").toString()
                subItems.add(JiItem(jiHref, jiName))
            }


            val coverPath =
                "https://www.dn51.com" + document.selNOne("//div[@class='video_pic']//img/@src")
                    .toString()
            Glide.with(this@HanJuDetailAct).load(coverPath)
                .into(findViewById<ImageView>(R.id.cover))

            val tvInfo = SpanUtils.with(findViewById(R.id.tv_info))
            val title =
                document.selNOne("//div[@class='tvinfo']//h2/a/text()").toString()
            // Each setFontSize styles only the text appended just before it, so the title and the
            // score each get their own size.
            tvInfo.append("《$title》").setFontSize(20, true).append("  ")
            val score =
                document.selNOne("//div[@class='tvinfo']/h2/span[@class='score']/em/text()")
                    .toString()
            tvInfo.append("${score}分").setFontSize(20, true)
                .setForegroundColor(
                    Color.parseColor("#ff4747")
                ).appendLine().appendLine()
            val subTitle = document.selNOne("//div[@class='tvinfo']//h3/text()").toString()
            tvInfo.append(subTitle).setFontSize(16, true).appendLine()
                .appendLine()


            val yanyuan =
                document.selN("//div[@class='leading_role']/a/text()").map { it.toString() }
            tvInfo.append("演员：" + yanyuan.joinToString(",")).setFontSize(16, true)
                .appendLine().appendLine()

            // Each span gives its own text plus its link text, or its em text when it has no link;
            // for example, "Genre: " and a link "Drama" give "Genre: Drama".
            val times =
                document.selN("//div[@class='tv_xi']/span").map { node ->
                    val time = node.selOne("//text()").toString()
                    time + (if (node.selOne("//a/text()") == null) node.selOne("//em/text()")
                        .toString() else node.selOne("//a/text()").toString())
                }
            tvInfo.append(times.toList().joinToString("\n\n"))
                .setFontSize(16, true).appendLine().appendLine()

            val jianjie =
                document.selNOne("//span[@class='vod-content-default text-justify']/text()")
                    .toString()
            // create() applies the built spans to tv_info; without it none of the text above
            // appears.
            tvInfo.append("简介：$jianjie").setFontSize(16, true).appendLine()
                .appendLine().create()


            // Keeps the grid from handling nested scrolling on its own.
            findViewById<RecyclerView>(R.id.ji_list).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.ji_list).layoutManager =
                GridLayoutManager(this@HanJuDetailAct, 4)
            findViewById<RecyclerView>(R.id.ji_list).adapter = JiAdapter(subItems)
            // The first episode starts at once, when the page lists one.
            subItems.firstOrNull()?.let { selectItem(it) }

        }, { Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show() }))


    }

    override fun onPause() {
        super.onPause()
        // Pauses and resumes playback together with the activity.
        findViewById<StandardGSYVideoPlayer>(R.id.player).onVideoPause()

    }

    override fun onResume() {
        super.onResume()
        findViewById<StandardGSYVideoPlayer>(R.id.player).onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending requests before the players are released, so no late callback starts
        // playback on a released player.
        requests.clear()
        GSYVideoManager.releaseAllVideos()
    }


    @SuppressLint("CheckResult")
    fun selectItem(jiItem: JiItem) {

        requests.add(RxHttp.get(jiItem.href).asString().observeOn(AndroidSchedulers.mainThread()).subscribe({

            val js =
                JXDocument.create(it).selNOne("//div[@id='cms_player']//script/text()").toString()
            // The player script assigns a JSON object to cms_player; strip it down to the JSON
            val jsonStr = js.replace("var cms_player = ", "").trim().removeSuffix(";")
            // An exception here, such as a non-JSON script or a url that is not a string, reaches
            // the error lambda and shows the toast.
            val jsonObject = JSONObject.parse(jsonStr) as JSONObject
            videoPath = jsonObject.get("url") as String
            videoTitle = jiItem.title

            val player = findViewById<StandardGSYVideoPlayer>(R.id.player)
            // Starts 10 * 2 * 1000 = 20000 ms, that is 20 seconds, into the video; the builder
            // sets the same offset.
            player.setSeekOnStart((10 * 2 * 1000).toLong())
            // Builds the player from getGSYVideoOptionBuilder, so videoPath and videoTitle must
            // already be set above.
            initVideoBuilderMode();
            findViewById<StandardGSYVideoPlayer>(R.id.player).startPlayLogic()
        }, { Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show() }))


    }


    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        return findViewById<StandardGSYVideoPlayer>(R.id.player)
    }

    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        // A new, empty ImageView serves as the thumbnail on every call.
        val imageView: ImageView = ImageView(this)

        return GSYVideoOptionBuilder().setThumbImageView(imageView).setUrl(videoPath)
            .setVideoTitle(videoTitle).setCacheWithPlay(true).setSeekOnStart((10 * 2 * 1000).toLong())
            .setIsTouchWiget(true).setRotateViewAuto(false)
            .setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setSeekRatio(1f)
    }

    /**
     * Left empty, so the full-screen click adds nothing to the base behaviour.
     */
    override fun clickForFullScreen() {

    }


    override fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }


    /**
     * Holds an episode's absolute page URL and its display name.
     */
    data class JiItem(var href: String, var title: String)
}
