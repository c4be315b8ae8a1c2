/*
 * A Room row in the playlist table whose attached video and audio lists are marked @Ignore and so
 * are not stored. Equality and hashing use only id, so two playlists with the same id match in
 * sets and maps even when their other fields differ.
 */
package com.raldanor.ta.database.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import app.ignorepath.AppPreferences

@Entity(tableName = "playlist")
data class Playlist(
    @PrimaryKey()
    var id: String,
    var name: String,
    var cover: String = "",
    var dateAdd: Long = System.currentTimeMillis(),
    var sortType: Int = 7,
    var isDesc: Boolean = true,
    var lastPlayVideoId: String? = null,
    var fileType: Int? = 0,
    var description: String? = null,
    var syncStatus: Int = 0,
    var serverId: String = "",

    @Ignore
    var videoList: List<VideoInfo>? = null,
    @Ignore
    var audioList: List<AudioInfo>? = null,

    ) {
    /**
     * The no-argument constructor generates a fresh id and leaves the name empty.
     */
    @Ignore
    constructor() : this(AppPreferences.generateId(), "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Playlist

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
