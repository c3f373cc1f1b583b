/*
 * Shows twelve fixed Rank entries, each a drawable and a link, in a RecyclerView through
 * CommonAdapter, four at a time. Both refresh-layout listeners read the shared adapter field,
 * which onViewCreated sets before registering them. Pull-to-refresh resets the list to the first
 * four entries after 500 ms. Load-more slices the next four out of VIDEO_LIST, starting at the
 * adapter's current size. Once the adapter holds all twelve, it tells the layout there is no more
 * data.
 */
package com.talvelia.dram.main

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.talvelia.dram.R
import com.talvelia.dram.adapter.CommonAdapter
import com.talvelia.dram.adapter.Rank

class ShareFragment : Fragment() {
    var adapter : CommonAdapter ?=null
    /**
     * Every page is a subList slice of this list; toMutableList and addAll put the slice into a
     * separate list before it reaches the adapter.
     */
    private val VIDEO_LIST = mutableListOf<Rank>(

        Rank(R.drawable.sh1, "https://docs.example/share/doc01?from=from_copylink"),
        Rank(R.drawable.sh2, "https://docs.example/share/doc02?from=from_copylink"),
        Rank(R.drawable.sh3, "https://docs.example/share/doc03?from=from_copylink"),
        Rank(R.drawable.sh4, "https://docs.example/share/doc04?from=from_copylink"),
        Rank(R.drawable.sh5, "https://docs.example/share/doc05?from=from_copylink"),
        Rank(R.drawable.sh6, "https://docs.example/share/doc06?from=from_copylink"),
        Rank(R.drawable.sh7, "https://docs.example/share/doc07?from=from_copylink"),
        Rank(R.drawable.sh8, "https://docs.example/share/doc08?from=from_copylink"),
        Rank(R.drawable.sh9, "https://docs.example/share/doc09?from=from_copylink"),
        Rank(R.drawable.sh10, "https://docs.example/share/doc10?from=from_copylink"),
        Rank(R.drawable.sh11, "https://docs.example/share/doc11?from=from_copylink"),
        Rank(R.drawable.sh12, "https://docs.example/share/doc12?from=from_copylink"),
    )


    var dataList: MutableList<Rank> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fm_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // subList's end is exclusive, so the first page is indices 0 to 3, four items.
        adapter = CommonAdapter(VIDEO_LIST.subList(0,4).toMutableList())
        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(OnRefreshListener {
            // Refresh replaces whatever pages were loaded with the first four again; the view is
            // looked up with a safe call, so if the view is gone when the delay ends, finishing
            // the refresh is skipped.
            Handler().postDelayed({
                adapter?.setNewInstance(VIDEO_LIST.subList(0,4).toMutableList())
                this@ShareFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh() }, 500)
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(OnLoadMoreListener {
            // Appends the next page of four items after a short delay
            Handler().postDelayed({
                val newData = mutableListOf<Rank>()
                // The current size is the start of the next page: size 4 gives subList(4, 8), size
                // 8 gives subList(8, 12). This relies on no load-more arriving once the size is
                // 12, since subList(12, 16) is out of range for twelve entries.
                newData.addAll(VIDEO_LIST.subList(adapter!!.data.size,adapter!!.data.size + 4))
                adapter?.addData(newData)
                // 12 is VIDEO_LIST's length, reached after the third page (4 + 4 + 4);
                // finishLoadMoreWithNoMoreData stops further load-more, while finishLoadMore
                // leaves it available for the next page.
                if(adapter!!.data.size == 12){
                    this@ShareFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
                }else{
                    this@ShareFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()

                }
            }, 500)
        })

        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("分享")
    }


}
