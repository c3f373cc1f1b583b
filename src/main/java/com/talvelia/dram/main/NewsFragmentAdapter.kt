/*
 * Serves a fixed list of already-created fragments to a ViewPager; the page count is the list size
 * and page n is fmList[n].
 */
package com.talvelia.dram.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class NewsFragmentAdapter(var fm: FragmentManager, var fmList: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fmList.size
    }

    override fun getItem(position: Int): Fragment {
        return fmList[position]
    }
}
