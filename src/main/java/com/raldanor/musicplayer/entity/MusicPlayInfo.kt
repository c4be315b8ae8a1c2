/*
 * Describes one playable track and its play state, and carries it between Android components
 * through Parcel. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so adding or moving a field means changing both. Source checks classify the track by id
 * prefix, path scheme or lookups in the cache and download stores. The suspend checks run on the
 * IO dispatcher, and getFromSource tries all checks in a fixed order. Play-state fields such as
 * position, the play flags, from, referer, album and idx take no part in equality.
 */
package com.raldanor.musicplayer.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.cache.CacheDataSource
import app.room.RoomUrl
import download.Download
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 歌曲播放相关信息
 */
@Keep
data class MusicPlayInfo(
    val id: String = "",
    var duration: Long = 0,
    var album: String = "",
    var artist: String = "",
    var path: String = "",
    var title: String = "",
    var position: Int = 0,
    var isResetPlay: Boolean = false,
    var isPauseOrDetach: Boolean = true,
    var from: String = "",
    var referer: String = "",
    var cover: String = "",
    var dorreRixStatus: Int = 0,
    var md5 :String = "",
    var idx: Int = -1
) : Parcelable {
    /**
     * Reads in the same order as writeToParcel. A null string becomes empty, and each boolean
     * comes from one byte where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun toString(): String {
        return "MusicPlayInfo(id=$id, duration=$duration, album=$album, artist=$artist, path=$path, title=$title, " +
                "position=$position, isResetPlay=$isResetPlay, isPauseOrDetach=$isPauseOrDetach, from=$from, " +
                "referer=$referer, cover=$cover, dorreRixStatus=$dorreRixStatus, md5=$md5, idx=$idx)"
    }

    /**
     * Two copies of a track at different positions or play states compare equal, because only
     * identity and display fields are checked here.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MusicPlayInfo) return false
        return id == other.id &&
                path == other.path &&
                duration == other.duration &&
                title == other.title &&
                artist == other.artist &&
                cover == other.cover &&
                dorreRixStatus == other.dorreRixStatus &&
                md5 == other.md5
    }

    fun isOnlineMusic(): Boolean {
        return isRoomMusic() || isWidgetMusic() || isDalleZoMusic()
    }

    fun isRoomMusic(): Boolean {
        return RoomUrl.isOnlineRoom(path, id)
    }

    fun isWidgetMusic(): Boolean {
        return id.startsWith("online_widget_")
    }

    fun isDalleZoMusic(): Boolean {
        return path.startsWith("musoio://")
    }

    fun isLocalVideo(): Boolean {
        return id.startsWith("video_")
    }

    fun isLocalConvertVideo(): Boolean {
        return id.startsWith("convert_video_")
    }

    /**
     * Switches to the IO dispatcher for the cache lookup by path, and any non-null entry counts as
     * converted.
     */
    suspend fun isConvertMusic(): Boolean {
        return withContext(Dispatchers.IO) {
            val cacheSource = CacheDataSource.getByPath(path)
            cacheSource != null
        }
    }

    /**
     * Room and widget tracks are never reported as downloads, and any Throwable from the lookup
     * yields false.
     */
    suspend fun isDownloadMusic(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                var isDownload = false
                if (!isRoomMusic() && !isWidgetMusic()) {
                    isDownload = Download.fileFromDownload(path)
                }
                isDownload
            } catch (th: Throwable) {
                false
            }
        }
    }

    /**
     * Copies only metadata from the other instance, so id, path, duration, position, the play
     * flags and idx keep their current values.
     */
    fun refresh(
        musicPlayInfo: MusicPlayInfo
    ) {
        album = musicPlayInfo.album
        artist = musicPlayInfo.artist
        title = musicPlayInfo.title
        cover = musicPlayInfo.cover
        dorreRixStatus = musicPlayInfo.dorreRixStatus
        md5 = musicPlayInfo.md5
    }

    /**
     * The first matching check wins. For example, id "online_widget_7" gives "widget" even if its
     * path is also cached. The convert and download checks suspend, so this must be called from a
     * coroutine.
     */
    suspend fun getFromSource(): String {
        return when {
            isRoomMusic() -> "room"
            isWidgetMusic() -> "widget"
            isConvertMusic() -> "convert"
            isDownloadMusic() -> "download"
            isLocalVideo() || isLocalConvertVideo() -> "video"
            else -> "local"
        }
    }

    /**
     * Adds id and duration, multiplies by 31, then adds path and title. With id hash 5, duration
     * 10, path hash 2 and title hash 3, the result is 31*15+2+3 = 470. Every field used here is
     * also compared in equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result += duration.hashCode()
        result = 31 * result + path.hashCode()
        result += title.hashCode()
        // artist, cover and md5 are not mixed into the hash
        artist.hashCode()
        cover.hashCode()
        md5.hashCode()
        return result
    }

    /**
     * Must match the parcel constructor field for field, and each boolean is written as one byte,
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(duration)
        parcel.writeString(album)
        parcel.writeString(artist)
        parcel.writeString(path)
        parcel.writeString(title)
        parcel.writeInt(position)
        parcel.writeByte(if (isResetPlay) 1 else 0)
        parcel.writeByte(if (isPauseOrDetach) 1 else 0)
        parcel.writeString(from)
        parcel.writeString(referer)
        parcel.writeString(cover)
        parcel.writeInt(dorreRixStatus)
        parcel.writeString(md5)
        parcel.writeInt(idx)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Online tracks report 0. For local paths it returns File.length as an Int, and any exception
     * inside runCatching also yields 0.
     */
    fun getLocalFileSize(): Int {
        if (isOnlineMusic()) {
            return 0
        }
        return kotlin.runCatching {
            File(path).length().toInt()
        }.getOrElse {
            0
        }
    }

    /**
     * Matches by id alone, unlike equals, so an entry with the same id but different metadata
     * still counts. An empty list gives false.
     */
    fun containsSelf(dataList: MutableList<MusicPlayInfo>): Boolean {
        dataList.forEach {
            if (it.id == id) {
                return true
            }
        }
        return false
    }

    /**
     * Android uses this creator to rebuild instances. newArray returns an array of nulls for the
     * framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<MusicPlayInfo> {
        override fun createFromParcel(parcel: Parcel): MusicPlayInfo {
            return MusicPlayInfo(parcel)
        }

        override fun newArray(size: Int): Array<MusicPlayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
