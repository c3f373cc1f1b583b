/*
 * Builds the launcher's bottom tab bar and the pager behind it, then links them so a tab and its
 * page stay in step. Titles and fragments are matched by position, so adding to or reordering one
 * list means changing the other in the same way.
 */
package com.talvelia.dram

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.talvelia.dram.main.JuTabFragment
import com.talvelia.dram.main.MineFragment
import com.talvelia.dram.main.NewHomeFragment
import com.talvelia.dram.main.NewsFragmentAdapter
import com.talvelia.dram.main.SubAct
import com.talvelia.dram.main.SubFragment

/**
 * The launcher: four bottom tabs, each hosting one page.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val tabs = findViewById<QMUITabSegment>(R.id.main_tabs)
        val tabBuilder = tabs.tabBuilder()
        tabBuilder.setColor(getColor(R.color.app_color_9b), getColor(R.color.colorPrimary))
        listOf("首页", "日剧", "剧透", "我的").forEach { tabs.addTab(tabBuilder.setText(it).build(this)) }

        val subFragment = SubFragment()
        subFragment.arguments = Bundle().apply { putInt(SubAct.VIDEO_TYPE, 1) }
        val fragments = listOf<Fragment>(NewHomeFragment(), JuTabFragment(), subFragment, MineFragment())

        val pager = findViewById<QMUIViewPager>(R.id.main_pager)
        pager.adapter = NewsFragmentAdapter(supportFragmentManager, fragments)
        // false keeps the tab titles built above instead of taking titles from the adapter, and
        // notifyDataChanged then redraws the segment.
        tabs.setupWithViewPager(pager, false)
        tabs.notifyDataChanged()
    }
}
