/*
 * Describes one audio file on top of FileInfo. It carries file facts such as duration, size and
 * mime type, along with tag metadata, alternative name and cover fields, and view state that
 * queries fill in. Two instances are equal when their ids match, whatever else differs. Parceling
 * covers only part of the object: writeToParcel writes FileInfo's part first and then a fixed
 * subset, and CREATOR reads FileInfo's four strings before the secondary constructor reads that
 * subset in the same order. copyOf rebuilds an instance from its constructor properties alone.
 */
package com.raldanor.ta.database.entity.audio

import android.os.Parcel
import android.os.Parcelable
import com.raldanor.ta.database.entity.FileInfo
import app.audio.model.AudioHistoryInfo
import app.ignorepath.AppPreferences

/**
 * Every property has a default, so callers set only what they know. The id default calls
 * AppPreferences.generateId() only when no id is passed, so the parcel constructor and copyOf
 * never call it.
 */
class AudioInfo(
    var id: String = AppPreferences.generateId(),
    @JvmField var durationTime: Long = 0,
    @JvmField var parentFolder: String? = null,
    @JvmField var dateModify: Long = 0,
    @JvmField var size: Long = 0L,
    @JvmField var mimeType: String? = null,
    @JvmField var isExternalSD: Boolean = false,
    @JvmField val isNew: Boolean = true,
    @JvmField var isHidden: Int = 0,              //是否隐藏·

    @JvmField var artist: String? = "<unknow>",
    @JvmField var artistId: Long = 0,
    @JvmField var album: String? = "<unknow>",
    @JvmField var albumId: Long = 0,
    @JvmField var noMedia: Int = 0,
    @JvmField var isLoadDetail: Boolean = false,
    @JvmField var songStatus: Int = 0,
    @JvmField val songHideTime: Long = 0,
    @JvmField var songName: String? = null,
    @JvmField var userSongCover: String? = null,
    @JvmField var userArtist: String? = null,
    @JvmField var userAlbum: String? = null,
    @JvmField var userSongName: String? = null,




    @JvmField var tag: String? = null,

    @JvmField var albumCover: String? = null,



    @JvmField var language: String? = null,
    @JvmField var issuedTime: String? = null,
    @JvmField var score: Float? = null,


    @JvmField var dorreRixStatus: Int = 0,
    @JvmField var dorreRixCover: String? = null,
    @JvmField var fixArtist: String? = null,
    @JvmField var fixAlbum: String? = null,
    @JvmField var dorreRixName: String? = null,

    @JvmField var fixMatchType: Int? = null,
    @JvmField var fixId: Int? = null,
    @JvmField var hasEmbeddedCover: Boolean = false,
    @JvmField var md5: String = "",
    @JvmField var clarifySongCover: String? = null,
) : FileInfo() {
    /**
     * Reads only these fields, in this order, after FileInfo's (read by CREATOR). Every other
     * property keeps its constructor default, and a missing id string becomes "".
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString() ?: "",
        durationTime = parcel.readLong(),
        parentFolder = parcel.readString(),
        dateModify = parcel.readLong(),
        size = parcel.readLong(),
        mimeType = parcel.readString(),
        isExternalSD = parcel.readByte() != 0.toByte(),
        isNew = parcel.readByte() != 0.toByte(),
        isHidden = parcel.readInt(),
        artist = parcel.readString(),
        artistId = parcel.readLong(),
        album = parcel.readString(),
        albumId = parcel.readLong(),
        songStatus = parcel.readInt()
    )

    // This and the other body properties below are never written to the parcel, so an unparceled
    // instance has their initial values.
    var extraInfo: AudioHistoryInfo? = null

    var sortOrder: Int = 0

    var isMarked: Boolean = false


    // Read once, when the object is built, from playlistCrossRef as it stands then, or 0 if that
    // is null. Later changes to playlistCrossRef do not update it.
    var playOrder: Int = playlistCrossRef?.playOrder ?: 0

    var note: String = ""

    // Returns id, so code working through FileInfo keys audio by the same value that equals
    // compares.
    override val realId: String
        get() = id

    /**
     * The audio's id, under the name the play history and lyrics use.
     */
    var audioId: String
        get() = id
        set(value) {
            // Writing here changes id itself, and with it equals and hashCode.
            id = value
        }

    /**
     * Play count of this audio, filled in by the queries that join the play history.
     */
    var playCount: Int = 0

    /**
     * Whether a lyrics file is stored for this audio, filled in by the lyrics audio query.
     */
    var hasLyrics: Boolean = false

    // Only id is compared. For example, two loads of the same track with different playCount are
    // equal, so a set keeps just one of them.
    override fun equals(other: Any?): Boolean {
        if (other !is AudioInfo) {
            return false
        }

        return this.id == other.id
    }

    // Matches equals. Because id is mutable, change it only while the object is not in a
    // hash-based set or used as a map key.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Lists the constructor properties only; FileInfo fields and body properties such as playCount
    // are left out.
    override fun toString(): String {
        return "AudioInfo(id=$id, durationTime=$durationTime," +
                " parentFolder=$parentFolder, dateModify=$dateModify," +
                " size=$size, mimeType=$mimeType, isExternalSD=$isExternalSD," +
                " isNew=$isNew, isHidden=$isHidden, artist=$artist," +
                " artistId=$artistId, album=$album, albumId=$albumId, noMeida=$noMedia," +
                " isLoadDetail=$isLoadDetail, songStatus=$songStatus," +
                " songHideTime=$songHideTime, songName=$songName, userSongCover=$userSongCover," +
                " userArtist=$userArtist, userAlbum=$userAlbum, userSongName=$userSongName," +
                " tag=$tag, albumCover=$albumCover, language=$language," +
                " issuedTime=$issuedTime, score=$score," +
                " dorreRixStatus=$dorreRixStatus, dorreRixCover=$dorreRixCover," +
                " fixArtist=$fixArtist, fixAlbum=$fixAlbum, dorreRixName=$dorreRixName," +
                " fixMatchType=$fixMatchType, fixId=$fixId," +
                " hasEmbeddedCover=$hasEmbeddedCover, md5=$md5, clarifySongCover=$clarifySongCover)"
    }


    // This order is the wire format. The secondary constructor must read the same types in the
    // same order, or every later value shifts.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        parcel.writeString(id)

        parcel.writeLong(durationTime)
        parcel.writeString(parentFolder)
        parcel.writeLong(dateModify)

        parcel.writeLong(size)
        parcel.writeString(mimeType)
        // Booleans are written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (isExternalSD) 1 else 0)
        parcel.writeByte(if (isNew) 1 else 0)

        parcel.writeInt(isHidden)
        parcel.writeString(artist)
        parcel.writeLong(artistId)
        parcel.writeString(album)
        parcel.writeLong(albumId)
        parcel.writeInt(songStatus)


    }

    // 0 means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<AudioInfo> {
        override fun createFromParcel(parcel: Parcel): AudioInfo {
            // FileInfo's fields come first, as writeToParcel writes them.
            val path = parcel.readString()
            val title = parcel.readString()
            val mediaId = parcel.readString()
            val ext = parcel.readString()
            // Named arguments run in the order written, which keeps the constructor's reads
            // aligned with writeToParcel. FileInfo's four values are set afterwards because that
            // constructor reads only AudioInfo's own fields.
            return AudioInfo(parcel).also {
                it.path = path
                it.title = title
                it.mediaId = mediaId
                it.ext = ext
            }
        }

        /**
         * Lets Parcel build typed arrays; slots stay null until filled.
         */
        override fun newArray(size: Int): Array<AudioInfo?> {
            return arrayOfNulls(size)
        }
        /**
         * The copy shares the original's id, so it equals the original. FileInfo fields such as
         * path and title, and the body properties, keep their defaults, and playOrder is read
         * again from the copy's own playlistCrossRef.
         */
        @JvmStatic
        fun copyOf(other: AudioInfo): AudioInfo {
            return AudioInfo(
                id = other.id,
                durationTime = other.durationTime,
                parentFolder = other.parentFolder,
                dateModify = other.dateModify,
                size = other.size,
                mimeType = other.mimeType,
                isExternalSD = other.isExternalSD,
                isNew = other.isNew,
                isHidden = other.isHidden,
                artist = other.artist,
                artistId = other.artistId,
                album = other.album,
                albumId = other.albumId,
                noMedia = other.noMedia,
                isLoadDetail = other.isLoadDetail,
                songStatus = other.songStatus,
                songHideTime = other.songHideTime,
                songName = other.songName,
                userSongCover = other.userSongCover,
                userArtist = other.userArtist,
                userAlbum = other.userAlbum,
                userSongName = other.userSongName,
                tag = other.tag,
                albumCover = other.albumCover,
                language = other.language,
                issuedTime = other.issuedTime,
                score = other.score,
                dorreRixStatus = other.dorreRixStatus,
                dorreRixCover = other.dorreRixCover,
                fixArtist = other.fixArtist,
                fixAlbum = other.fixAlbum,
                dorreRixName = other.dorreRixName,
                fixMatchType = other.fixMatchType,
                fixId = other.fixId,
                hasEmbeddedCover = other.hasEmbeddedCover,
                md5 = other.md5,
                clarifySongCover = other.clarifySongCover
            )
        }
    }
}
