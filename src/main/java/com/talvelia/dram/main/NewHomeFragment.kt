/*
 * Hosts a three-page pager whose tabs and pages are matched by index. initPager builds three tabs
 * and creates one fragment per tab in the same order. It hands that list to NewsFragmentAdapter on
 * the child fragment manager, then binds the tab segment to the pager.
 */
package com.talvelia.dram.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.talvelia.dram.R

class NewHomeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
    }

    private fun initPager() {
        val tabBuilder = requireView().findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        // Colors are set once on the shared builder, the first for unselected and the second for
        // selected tabs, so all three tabs share them; each setText then build call makes a new
        // tab with the current text.
        tabBuilder.setColor(
            resources.getColor(R.color.app_color_9b),
            resources.getColor(R.color.colorPrimary)
        )
        requireView().findViewById<QMUITabSegment>(R.id.tabs).addTab(
            tabBuilder.setText("剧情").build(activity)
        )
        requireView().findViewById<QMUITabSegment>(R.id.tabs).addTab(
            tabBuilder.setText("剧集").build(activity)
        )
        requireView().findViewById<QMUITabSegment>(R.id.tabs).addTab(
            tabBuilder.setText("分享").build(activity)
        )

        val homeFragment = HomeFragmentV14()
        val webFragment = WebFragment()
        val shareFragment = ShareFragment()

        // The order must match the tabs above: tab 0 shows HomeFragmentV14, tab 1 WebFragment and
        // tab 2 ShareFragment.
        val mFragmentList: MutableList<Fragment> = ArrayList()
        mFragmentList.add(homeFragment)
        mFragmentList.add(webFragment)
        mFragmentList.add(shareFragment)

        val adapter = NewsFragmentAdapter(childFragmentManager, mFragmentList)
        requireView().findViewById<QMUIViewPager>(R.id.pager).adapter = adapter

        // Passing false keeps the tabs added above instead of taking titles from the adapter,
        // which defines none.
        requireView().findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(
            requireView().findViewById<QMUIViewPager>(R.id.pager),
            false
        )
        requireView().findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
    }
}
