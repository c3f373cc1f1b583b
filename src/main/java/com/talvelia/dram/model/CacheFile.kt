/*
 * Maps one cache_file_info row through OrmLite. id is generated by the database on insert, so new
 * objects leave it at 0.
 */
package com.talvelia.dram.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A previewed image: its path, when it was recorded (yyyy-MM-dd HH:mm:ss) and its type.
 */
@DatabaseTable(tableName = "cache_file_info")
class CacheFile {
    @DatabaseField(generatedId = true)
    var id: Int = 0

    @DatabaseField
    var filePath: String? = null

    @DatabaseField
    var time: String? = null

    @DatabaseField
    var type: Int = 0
}
