// Stand-in for GSYVideoPlayer's manager (GSYVideoPlayer is not served here): it knows the players
// that started and stops them all.
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    internal val players = mutableSetOf<StandardGSYVideoPlayer>()

    @JvmStatic
    fun releaseAllVideos() {
        players.forEach { it.release() }
        players.clear()
    }
}
