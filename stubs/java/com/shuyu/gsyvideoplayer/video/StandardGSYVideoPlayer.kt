// Stand-in for GSYVideoPlayer's standard player view (GSYVideoPlayer is not served here): a plain
// view with a back button that decodes nothing. It keeps the url, title and start position it was
// given and whether it is playing.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager

open class StandardGSYVideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val backButton = ImageView(context)
    var videoUrl: String? = null
        private set
    var videoTitle: String? = null
        private set
    var startPosition = 0L
        private set
    var playing = false
        private set
    private var paused = false

    init {
        setBackgroundColor(0xFF000000.toInt())
        addView(backButton, LayoutParams(120, 120))
    }

    fun setUp(url: String, cacheWithPlay: Boolean, title: String): Boolean {
        videoUrl = url
        videoTitle = title
        return true
    }

    fun setSeekOnStart(seekOnStart: Long) {
        startPosition = seekOnStart
    }

    fun startPlayLogic() {
        playing = true
        paused = false
        GSYVideoManager.players.add(this)
    }

    fun onVideoPause() {
        paused = playing
        playing = false
    }

    fun onVideoResume() {
        if (paused) playing = true
        paused = false
    }

    fun release() {
        playing = false
        paused = false
    }
}
