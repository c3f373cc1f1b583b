/*
 * Inserts CacheFile rows through an OrmLite DAO taken from the shared DatabaseHelp, which is
 * created on first use.
 */
package com.talvelia.dram.model

import android.content.Context
import com.j256.ormlite.dao.Dao

/**
 * Writes rows of cache_file_info.
 */
class CacheFileDao(context: Context) {
    private val dao: Dao<CacheFile, Int> = DatabaseHelp.getHelp(context).getDao(CacheFile::class.java)

    fun add(cacheFile: CacheFile) {
        dao.create(cacheFile)
    }
}
