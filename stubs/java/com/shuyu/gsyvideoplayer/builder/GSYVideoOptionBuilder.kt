// Stand-in for GSYVideoPlayer's option builder (GSYVideoPlayer is not served here): it keeps the
// url, title, cache flag and start position and hands them to a player; the display options that
// a plain stand-in player has no use for are taken and ignored.
package com.shuyu.gsyvideoplayer.builder

import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class GSYVideoOptionBuilder {
    private var url = ""
    private var title = ""
    private var cacheWithPlay = false
    private var seekOnStart = 0L

    fun setThumbImageView(view: View) = this

    fun setUrl(url: String) = apply { this.url = url }

    fun setVideoTitle(title: String) = apply { this.title = title }

    fun setCacheWithPlay(cacheWithPlay: Boolean) = apply { this.cacheWithPlay = cacheWithPlay }

    fun setSeekOnStart(seekOnStart: Long) = apply { this.seekOnStart = seekOnStart }

    fun setIsTouchWiget(isTouchWiget: Boolean) = this

    fun setRotateViewAuto(rotateViewAuto: Boolean) = this

    fun setLockLand(lockLand: Boolean) = this

    fun setShowFullAnimation(showFullAnimation: Boolean) = this

    fun setNeedLockFull(needLockFull: Boolean) = this

    fun setSeekRatio(seekRatio: Float) = this

    fun build(player: StandardGSYVideoPlayer) {
        player.setUp(url, cacheWithPlay, title)
        player.setSeekOnStart(seekOnStart)
    }
}
