/*
 * An android_asset URL, which a WebView reads from the app package.
 */
package com.talvelia.dram.utils

object UrlConst {
    /** The privacy page shipped in the app's assets. */
    fun getAppPrivacy(): String = "file:///android_asset/privacy.html"
}
