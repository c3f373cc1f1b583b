/*
 * Shows a two-column grid of fourteen bundled images under a titled top bar whose back button
 * finishes the activity, possibly after requesting an interstitial ad.
 */
package com.talvelia.dram.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.talvelia.dram.R
import com.talvelia.dram.ad.AdNet
import com.talvelia.dram.ad.AdSdk

class NoticeActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped entirely when AdNet.adLimit is true; otherwise the ad request is made before the
        // layout is set.
        if (!AdNet.adLimit) {
            AdSdk.getInstance().showNewInter(this)
        }
        setContentView(R.layout.notice_layout)
        val top_bar = findViewById<QMUITopBar>(R.id.top_bar)
        val notice_list = findViewById<RecyclerView>(R.id.notice_list)
        top_bar.setTitle("日剧预报单")
        top_bar.addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener {
                finish()
            }
        }
        // With two columns, the fourteen items below fill seven rows.
        notice_list.layoutManager = GridLayoutManager(this,2)
        notice_list.adapter = NoticeAdapter().apply {
            // Each item is a drawable resource id that NoticeAdapter sets directly onto an
            // ImageView.
            setNewInstance(mutableListOf(
                R.drawable.y1,
                R.drawable.y2,
                R.drawable.y3,
                R.drawable.y4,
                R.drawable.y5,
                R.drawable.y6,
                R.drawable.y7,
                R.drawable.y8,
                R.drawable.y9,
                R.drawable.y10,
                R.drawable.y11,
                R.drawable.y12,
                R.drawable.y13,
                R.drawable.y14,
            ))
        }
    }

}
