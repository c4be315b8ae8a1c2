/*
 * Room row keyed by audioId that links it to a videoId, with addDate set at creation. Deleting the
 * referenced AudioInfo cascades to this row.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "mp3_convert_info",
    primaryKeys = ["audioId"],
    foreignKeys = [
        ForeignKey(
            entity = AudioInfo::class,
            parentColumns = ["id"],
            childColumns = ["audioId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class Mp3ConvertInfo(
    var videoId: String,
    val audioId: String,
    var addDate: Long = System.currentTimeMillis(),
)
