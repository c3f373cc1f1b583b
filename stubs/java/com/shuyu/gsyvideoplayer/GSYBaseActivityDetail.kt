// Stand-in for GSYVideoPlayer's detail-screen base activity (GSYVideoPlayer is not served here):
// only the members that the app calls or overrides. initVideoBuilderMode hands the subclass's
// options to its player.
package com.shuyu.gsyvideoplayer

import androidx.appcompat.app.AppCompatActivity
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

abstract class GSYBaseActivityDetail<T : StandardGSYVideoPlayer> : AppCompatActivity() {

    abstract fun getGSYVideoPlayer(): T

    abstract fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder

    abstract fun clickForFullScreen()

    abstract fun getDetailOrientationRotateAuto(): Boolean

    fun initVideoBuilderMode() {
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer())
    }
}
