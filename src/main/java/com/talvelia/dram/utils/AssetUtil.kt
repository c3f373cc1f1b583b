/*
 * Each getter reads a whole asset file as text, parses it with Gson into VideoData and returns its
 * data list. Nothing is cached, so every call reads and parses the file again.
 */
package com.talvelia.dram.utils

import android.content.Context
import com.google.gson.Gson
import com.talvelia.dram.model.VideoData
import com.talvelia.dram.model.VideoItem

/**
 * Reads the category lists shipped as JSON in the app's assets, each in VideoData's shape.
 */
object AssetUtil {
    fun getSuDi(context: Context?): List<VideoItem> = read(context, "sudi.json")

    fun getFanJu(context: Context?): List<VideoItem> = read(context, "fanju.json")

    fun getDM(context: Context?): List<VideoItem> = read(context, "dm.json")

    fun getDouble(context: Context?): List<VideoItem> = read(context, "double.json")

    private fun read(context: Context?, name: String): List<VideoItem> {
        // A null context throws here, and so does a missing asset file.
        val json = context!!.assets.open(name).bufferedReader().use { it.readText() }
        return Gson().fromJson(json, VideoData::class.java).data
    }
}
