/*
 * Room entity linking an audio record to a video id, stamped with the time it was added.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Keyed by audioId alone, so each audio has at most one row, and deleting its AudioInfo deletes
 * that row.
 */
@Entity(
    tableName = "mp3_convert_info",
    primaryKeys = ["audioId"],
    foreignKeys = [ForeignKey(
        entity = AudioInfo::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("audioId"),
        onDelete = ForeignKey.CASCADE
    )]
)
data class Mp3ConvertInfo(
    /**
     * 视频id
     */
    var videoId: String,
    val audioId: String,
    var addDate: Long = System.currentTimeMillis(),
)
