/*
 * Builds a home screen by wiring click handlers and ad slots onto the inflated layout once its
 * view exists. onCreateView inflates fragment_v14. onViewCreated then runs initEvent before
 * placing a banner and a native ad into two FrameLayout containers, so every findViewById call
 * relies on requireView already returning that layout. initEvent decides from AdNet and AdSdk
 * flags whether the search icon is shown, and puts the search link behind a rewarded ad counted in
 * cnt. It also sends four function tiles to SubAct with a numeric video_type, and fills nine
 * poster cards with a caption, a Glide-loaded image and a WebPage link.
 */
package com.talvelia.dram.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.talvelia.dram.R
import com.talvelia.dram.WebPage
import com.talvelia.dram.ad.AdNet
import com.talvelia.dram.ad.AdSdk

/**
 * State is kept in plain instance fields, so cnt starts again at zero whenever a new instance of
 * this fragment is created.
 */
class HomeFragmentV14 : Fragment() {
    var isSub = false
    /**
     * Counts rewarded-ad results reported with type 1; the search click only checks whether it is
     * zero, so any value above zero keeps the link unlocked for the rest of this instance's life.
     */
    var cnt: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_v14, container, false)
    }

    /**
     * initEvent has to run here rather than in onCreate because it reads views through
     * requireView, which throws while the fragment has no view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEvent()

        // The ads are requested after the handlers are wired, and each call gets its own container
        // from the layout: ad_container1 for the banner and ad_container2 for the native ad.
        AdSdk.getInstance().showBanner(activity, requireView().findViewById<FrameLayout>(R.id.ad_container1))
        AdSdk.getInstance().showQQNative(activity, requireView().findViewById<FrameLayout>(R.id.ad_container2))
    }

    private fun initEvent() {
        // AdNet.adLimit overrides the SDK: when it is true the search icon stays hidden even if
        // isAdOpen would report true, and otherwise visibility follows isAdOpen alone.
        if(AdNet.adLimit) {
            requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
        } else {
            if(AdSdk.getInstance().isAdOpen()) {
                requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
            }
        }

        // The search is unlocked by watching a rewarded ad first
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(object: OnClickListener {
            // The listener is attached even when the icon is GONE, so it can only fire once the
            // icon is visible. With cnt at 0 a tap only asks AdSdk to show the reward prompt, and
            // the link opens on a later tap after the callback has raised cnt.
            override fun onClick(view: View?) {
                if (cnt == 0) {
                    AdSdk.getInstance().showReward(activity, "你需要看一段广告解锁此功能，是否解锁此功能?",
                        object : AdSdk.OnRewardBack {
                            override fun onReward(type: Int) {
                                // Only a callback type of 1 counts; any other type leaves cnt at
                                // 0, so the next tap shows the ad prompt again.
                                if (type == 1) {
                                    cnt++
                                }
                            }
                        })
                } else {
                    // The query part of this address is already percent-encoded and is handed to
                    // Uri.parse exactly as written, with no further encoding here.
                    val uri =
                        Uri.parse("https://www.baidu.com/s?wd=%E6%97%A5%E5%89%A7")
                    // ACTION_VIEW lets the system pick an app that can show the web address; if
                    // none is installed, startActivity throws ActivityNotFoundException.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        })

        // The four function tiles differ only in the video_type extra, 1 to 4, which is the only
        // value that tells SubAct which tile was tapped.
        requireView().findViewById<LinearLayout>(R.id.ll_func1).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, SubAct::class.java).apply {
                    putExtra("video_type", 1)
                })
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_func2).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, SubAct::class.java).apply {
                    putExtra("video_type", 2)
                })
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_func3).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, SubAct::class.java).apply {
                    putExtra("video_type", 3)
                })
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_func4).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, SubAct::class.java).apply {
                    putExtra("video_type", 4)
                })
            }
        })

        // mid_banner and every poster card open WebPage with a title under data:title and an
        // address under data:link; these keys are plain literals, so they must match the keys
        // WebPage reads.
        requireView().findViewById<ImageView>(R.id.mid_banner).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "五十音图")
                    putExtra("data:link", "https://app.yinxiang.com/fx/e53c00cc-291f-40f8-87fe-66c046cbf69b")
                }
                startActivity(toWeb)
            }
        })

        // Unlike the other images, the top banner opens NoticeActivity and passes no extras.
        requireView().findViewById<ImageView>(R.id.banner).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, NoticeActivity::class.java)
                startActivity(intent)

            }
        })

        // Each of the nine cards repeats the same three steps on matching ids, tvN for the caption
        // and cvN for both image and click: set the caption, let Glide load the cover, then open
        // WebPage with that caption as its title. The caption text and the data:title extra are
        // separate literals, so renaming a card means editing both.
        requireView().findViewById<TextView>(R.id.tv1).setText("绿皮书")
        // Glide.with(this) ties the image request to this fragment's lifecycle, so a load still
        // pending when the fragment is destroyed is cancelled instead of writing into a dead view.
        Glide.with(this).load("https://static.starkos.cn/resource/articles/f287e2abf234ed8b2d69b357e1d4696c-1.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv1))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv1).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "绿皮书")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/f287e2abf234ed8b2d69b357e1d4696c.html")
                }
                startActivity(toWeb)
            }
        })

        requireView().findViewById<TextView>(R.id.tv2).setText("傲慢与偏见")
        // This cover URL carries its own percent-encoded query parameters, and Glide receives it
        // exactly as written.
        Glide.with(this).load("https://nimg.ws.126.net/?url=http%3A%2F%2Fdingyue.ws.126.net%2F2020%2F0229%2F96a894fdj00q6gj40000kc0007s00bmm.jpg&thumbnail=650x2147483647&quality=80&type=jpg").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv2))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv2).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "傲慢与偏见")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/73ZN8OLm19q0zzLQVO4w.html")
                }
                startActivity(toWeb)
            }
        })

        requireView().findViewById<TextView>(R.id.tv3).setText("惊天魔盗团2")
        Glide.with(this).load("https://static.starkos.cn/resource/articles/ZOWnB9LayLyY5LrjVD3k-1.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv3))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv3).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "惊天魔盗团2")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/ZOWnB9LayLyY5LrjVD3k.html")
                }
                startActivity(toWeb)
            }
        })

        requireView().findViewById<TextView>(R.id.tv4).setText("伊甸湖")
        Glide.with(this).load("https://static.starkos.cn/resource/articles/23ed887c34e79c8f4a296bc0869ac450-11.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv4))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv4).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "伊甸湖")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/23ed887c34e79c8f4a296bc0869ac450.html")
                }
                startActivity(toWeb)
            }
        })

        requireView().findViewById<TextView>(R.id.tv5).setText("肖申克的救赎")
        Glide.with(this).load("https://static.starkos.cn/resource/pics/c38a05c8500948408476773152007b6f.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv5))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv5).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "肖申克的救赎")
                    putExtra("data:link", "https://static.starkos.cn/resource/inlineArt/vMoAVnLYNbjLaKKewJDy.html")
                }
                startActivity(toWeb)
            }
        });

        requireView().findViewById<TextView>(R.id.tv6).setText("美丽心灵")
        // The cover image and the article page come from separate addresses, so either one can be
        // changed without touching the other.
        Glide.with(this).load("https://jiexinwang.oss-cn-qingdao.aliyuncs.com/contents/_776985.jpg").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv6))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv6).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "美丽心灵")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/yEGYekZ36ZZr00G3B6ao.html")
                }
                startActivity(toWeb)
            }
        })

        requireView().findViewById<TextView>(R.id.tv7).setText("忠犬八公的故事")
        Glide.with(this).load("https://static.starkos.cn/resource/articles/d0be3e3f11a6e6f74a6f9d02fedbcb20-2.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv7))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv7).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "忠犬八公的故事")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/d0be3e3f11a6e6f74a6f9d02fedbcb20.html")
                }
                startActivity(toWeb)
            }
        })

        requireView().findViewById<TextView>(R.id.tv8).setText("阿甘正传")
        Glide.with(this).load("https://static.starkos.cn/resource/articles/ad062f2e0dc367b11834c6ce6ed4ee1e-2.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv8))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv8).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "阿甘正传")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/ad062f2e0dc367b11834c6ce6ed4ee1e.html")
                }
                startActivity(toWeb)
            }
        })

        // The ninth card is the last binding. Any new card needs its own tv and cv ids in
        // fragment_v14, because each lookup here uses a fixed id, and a missing id makes
        // findViewById return null, so the chained call fails.
        requireView().findViewById<TextView>(R.id.tv9).setText("这个杀手不太冷")
        Glide.with(this).load("https://static.starkos.cn/resource/articles/a93b65cadecf9356b38ea5185b25daba-1.webp").into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv9))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv9).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                val toWeb = Intent(context, WebPage::class.java)
                toWeb.apply {
                    putExtra("data:title", "这个杀手不太冷")
                    putExtra("data:link", "https://static.starkos.cn/resource/articles/a93b65cadecf9356b38ea5185b25daba.html")
                }
                startActivity(toWeb)
            }
        })
    }
}
