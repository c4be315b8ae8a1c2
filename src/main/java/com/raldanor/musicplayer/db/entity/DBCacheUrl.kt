/*
 * Room entity caching a resolved url and cover per string id, with an expiry moment that isInvalid
 * checks.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cache_url")
data class DBCacheUrl(
    @PrimaryKey @ColumnInfo(name = "id") var id: String,
    @ColumnInfo(name = "invalid_time") var invalidTime: Long = 0,
    @ColumnInfo(name = "cover") var cover: String = "",
    @ColumnInfo(name = "url") var url: String = "",
) {
    fun isInvalid(): Boolean {
        // Only a positive invalidTime can expire; for example, an invalidTime of 0 means the entry
        // is never invalid.
        return invalidTime > 0 && System.currentTimeMillis() > invalidTime
    }
}
