/*
 * Shows one of four asset-backed content lists, chosen by the type argument, with up to three feed
 * ads spliced in. onCreate reads the type from the arguments that SubAct fills. onViewCreated sets
 * the top-bar title, using a fixed one inside MainActivity; otherwise it picks the title by type
 * and adds a back button that finishes the activity. It then wraps each asset item as
 * FeedAdWrap(2, item) in a CommonFeedAdapter. The ad callback later inserts FeedAdWrap(1, ad)
 * entries into that same adapter.
 */
package com.talvelia.dram.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qmuiteam.qmui.widget.QMUITopBar
import com.talvelia.dram.MainActivity
import com.talvelia.dram.R
import com.talvelia.dram.ad.AdFeed
import com.talvelia.dram.ad.AdSdk
import com.talvelia.dram.ad.FeedAdWrap
import com.talvelia.dram.adapter.CommonFeedAdapter
import com.talvelia.dram.utils.AssetUtil

class SubFragment : Fragment() {
    /**
     * Default only; onCreate always overwrites it from the arguments.
     */
    var type = 1


    var feedAdapter : CommonFeedAdapter?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_learn, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set; a Bundle without the key yields 0,
        // which falls into the else branches below.
        type = requireArguments().getInt(SubAct.VIDEO_TYPE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(activity is MainActivity){
            requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("影视剧透")
        }else{
            // A type outside 1 to 4 gets an empty title.
            when(type){
                1->{
                    requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("日剧速递")

                }
                2->{
                    requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("找番剧")

                }
                3->{
                    requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("动漫热点")

                }
                4->{
                    requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("双语台词")

                }

                else->{
                    requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("")
                }
            }
            val addLeftBackImageButton = requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
            addLeftBackImageButton.setImageResource(R.drawable.back)
            addLeftBackImageButton
                .setOnClickListener { activity?.finish() }
        }



        requireView().findViewById<RecyclerView>(R.id.skill_list).layoutManager = LinearLayoutManager(context)
        // With no else branch, a type outside 1 to 4 leaves feedAdapter null, so the list gets no
        // adapter and the ad inserts below do nothing through their safe calls.
        when(type){
            1->{
                val suDi = AssetUtil.getSuDi(activity)
                // Content entries are tagged 2, while the ad callback tags ads 1.
                feedAdapter =  CommonFeedAdapter(suDi.toMutableList().map { FeedAdWrap(2,it) }.toMutableList())

            }
            2->{
                val fanJu = AssetUtil.getFanJu(activity)
                feedAdapter =  CommonFeedAdapter(fanJu.toMutableList().map { FeedAdWrap(2,it) }.toMutableList())

            }
            3->{
                val dm = AssetUtil.getDM(activity)

                feedAdapter =  CommonFeedAdapter(dm.toMutableList().map { FeedAdWrap(2,it) }.toMutableList())

            }

            4->{
                val double = AssetUtil.getDouble(activity)

                feedAdapter =  CommonFeedAdapter(double.toMutableList().map { FeedAdWrap(2,it) }.toMutableList())

            }


        }
        requireView().findViewById<RecyclerView>(R.id.skill_list).adapter = feedAdapter

        // Inserts up to three feed ads at fixed positions in the list
        AdSdk.getInstance().loadFeed(activity,3,object : AdFeed.OnAdListInterface{
            // Inserts run in order, so each index counts earlier inserted ads: with content c0,
            // c1, …, the list becomes c0, A0, c1, c2, A1, c3, c4, c5, A2, c6.
            override fun onTTAd(ads: MutableList<TTNativeExpressAd>?) {

                // A null or empty ad list adds nothing, and each later ad is added only when the
                // SDK returned that many.
                if(ads!=null&& ads.size>0){
                    feedAdapter?.addData(1,FeedAdWrap(1,ads[0]))
                }
                if(ads!=null&& ads.size>1){
                    feedAdapter?.addData(4,FeedAdWrap(1,ads[1]))
                }
                if(ads!=null&& ads.size>2){
                    feedAdapter?.addData(8,FeedAdWrap(1,ads[2]))
                }

            }
        })
    }





}
