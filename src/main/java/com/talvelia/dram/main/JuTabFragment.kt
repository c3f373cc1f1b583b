/*
 * Loads a drama list from a JSON endpoint and splits it across a banner and three grids of three
 * columns each. onViewCreated starts the request and sets the top bar title. The RxHttp
 * subscription delivers the body on the main thread and parses it with Gson into JuData, and the
 * views are built only when the data is non-empty. The Disposable kept in request is released in
 * onDestroyView, so a late response never reaches requireView after the view is gone.
 */
package com.talvelia.dram.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.common.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBar
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.talvelia.dram.R
import com.talvelia.dram.adapter.HanJuAdapter
import com.talvelia.dram.adapter.ImageAdapter
import com.talvelia.dram.model.JuData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

class JuTabFragment: Fragment() {
    private var request: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fm_ju, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getVideoFromHtml()

        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("精选日剧")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops both the success and the error consumer from running after the view
        // is destroyed, when requireView would throw.
        request?.dispose()
    }

    private fun getVideoFromHtml() {
        request = RxHttp.get("http://drama-data.example/riju2.json")
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(result: String) {

                    // A null result or an empty data list skips all view setup without any
                    // message, leaving the banner and grids empty; only a failed request shows the
                    // toast.
                    val obj: JuData? = GsonUtil.getObject(result, object : TypeToken<JuData?>() {}.type)

                    if (obj?.data != null && obj.data.size > 0) {
                        val list = obj.data
                        val size = list.size

                        // First five items go to the banner, the rest fill the three grids
                        val banner= requireView().findViewById<Banner<*, *>>(R.id.fm_swiper).addBannerLifecycleObserver(this@JuTabFragment).setAdapter(ImageAdapter(list.subList(0, minOf(5, size))))
                        banner.setIndicator(CircleIndicator(activity))

                        // Every bound is clamped with minOf so subList never runs past size. With
                        // 12 items the banner gets 0..5, tv_list gets 5..12 (seven items), and
                        // tv_list2 and tv_list3 both get the empty range 12..12; with 40 items the
                        // grids get 15, 15 and 5.
                        requireView().findViewById<RecyclerView>(R.id.tv_list).layoutManager = GridLayoutManager(activity, 3)
                        // Nested scrolling is turned off on each grid, so the grids move with
                        // their enclosing scroll container instead of scrolling on their own.
                        requireView().findViewById<RecyclerView>(R.id.tv_list).setNestedScrollingEnabled(false)
                        requireView().findViewById<RecyclerView>(R.id.tv_list).adapter = HanJuAdapter(list.subList(minOf(5, size), minOf(20, size)))

                        requireView().findViewById<RecyclerView>(R.id.tv_list2).layoutManager = GridLayoutManager(activity, 3)
                        requireView().findViewById<RecyclerView>(R.id.tv_list2).setNestedScrollingEnabled(false)
                        requireView().findViewById<RecyclerView>(R.id.tv_list2).adapter = HanJuAdapter(list.subList(minOf(20, size), minOf(35, size)))

                        requireView().findViewById<RecyclerView>(R.id.tv_list3).layoutManager = GridLayoutManager(activity, 3)
                        requireView().findViewById<RecyclerView>(R.id.tv_list3).setNestedScrollingEnabled(false)
                        // The last grid takes every item from index 35 on with no upper limit, so
                        // a longer response makes only this grid grow.
                        requireView().findViewById<RecyclerView>(R.id.tv_list3).adapter = HanJuAdapter(list.subList(minOf(35, size), size))
                    }

                }
            }, { Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show() })
    }
}
