/*
 * Defines a Room row in table audio_info, indexed on path and parent_folder, holding one audio
 * file's metadata, tag values, user overrides and status flags. Identity rests only on id: equals,
 * hashCode and getRealId all use it. The same object is Parcelable through writeToParcel and the
 * CREATOR companion, whose secondary constructor must read values back in the exact order they are
 * written. Fields marked @Ignore are neither stored in the table nor parcelled.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.raldanor.md.database.entity.FileInfo
import ec.IdGenerator

@Entity(
    tableName = "audio_info",
    indices = [Index("path"), Index("parent_folder")]
)
/**
 * Every parameter has a default, so an instance can be built with no arguments. A fresh id comes
 * from IdGenerator.instance.create() unless one is passed, and copy() keeps the source's id, so a
 * copy still equals its source.
 */
data class AudioInfo constructor(
    @PrimaryKey
    var id: String = IdGenerator.instance.create(),

    @ColumnInfo(name = "duration_time")
    var durationTime: Long = 0,

    @ColumnInfo(name = "parent_folder")
    var parentFolder: String? = null,

    @ColumnInfo(name = "date_modify")
    var dateModify: Long = 0,

    @ColumnInfo(name = "size")
    var size: Long = 0,

    @ColumnInfo(name = "mime_type")
    var mimeType: String? = null,

    @ColumnInfo(name = "is_external_sd")
    var isExternalSD: Boolean = false,

    @ColumnInfo(name = "is_new")
    var isNew: Boolean = true,

    @ColumnInfo(name = "is_hidden")
    var isHidden: Int = 0,

    @ColumnInfo(name = "artist")
    var artist: String? = "<unknow>",

    @ColumnInfo(name = "artist_id")
    var artistId: Long = 0,

    @ColumnInfo(name = "album")
    var album: String? = "<unknow>",

    @ColumnInfo(name = "album_id")
    var albumId: Long = 0,

    @ColumnInfo(name = "no_meida")
    var noMeida: Int = 0,

    @ColumnInfo(name = "is_load_detail")
    var isLoadDetail: Boolean = false,

    @ColumnInfo(name = "song_status")
    var songStatus: Int = 0,

    @ColumnInfo(name = "song_hide_time")
    var songHideTime: Long = 0,

    @ColumnInfo(name = "song_name")
    var songName: String? = null,

    @ColumnInfo(name = "user_song_cover")
    var userSongCover: String? = null,

    @ColumnInfo(name = "user_artist")
    var userArtist: String? = null,

    @ColumnInfo(name = "user_album")
    var userAlbum: String? = null,

    @ColumnInfo(name = "user_song_name")
    var userSongName: String? = null,

    @ColumnInfo(name = "tag")
    var tag: String? = null,

    @ColumnInfo(name = "album_cover")
    var albumCover: String? = null,

    @ColumnInfo(name = "language")
    var language: String? = null,

    @ColumnInfo(name = "issued_time")
    var issuedTime: String? = null,

    @ColumnInfo(name = "score")
    var score: Float? = null,

    @ColumnInfo(name = "fix_song_status")
    var dorreRixStatus: Int = 0
) : FileInfo() {

  // Not a column and not parcelled, so it is back to 0 after a reload from the database or a trip
  // through a parcel.
  @Ignore
  var playCount = 0

  // Like playCount, this lives only in memory and is null after loading or unparcelling.
  @Ignore
  var historyInfo: AudioHistoryInfo? = null

  @Ignore
  var isPenDeviceAudio: Boolean = false

  // Only the fourteen written fields are read from a parcel; the rest keep their defaults.
  constructor(parcel: android.os.Parcel) : this(
      parcel.readString() ?: "",
      parcel.readLong(),
      parcel.readString(),
      parcel.readLong(),
      parcel.readLong(),
      parcel.readString(),
      parcel.readByte() != 0.toByte(),
      parcel.readByte() != 0.toByte(),
      parcel.readInt(),
      parcel.readString(),
      parcel.readLong(),
      parcel.readString(),
      parcel.readLong(),
      songStatus = parcel.readInt())

  // The primary key serves as the real id.
  override fun getRealId(): String {
    return id
  }

  // Replaces the data-class comparison of every property: two instances with the same id but
  // different songName or score are equal, so sets and maps keep one entry per id.
  override fun equals(other: Any?): Boolean {
    if (other !is AudioInfo) {
      return false
    }
    return id == other.id
  }

  // Hashes only id so that it agrees with equals.
  override fun hashCode(): Int {
    return id.hashCode()
  }

  // Parcel reads are positional. Each write here lines up with an argument of the parcel
  // constructor, so adding, removing or reordering one write shifts every later read.
  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    super.writeToParcel(parcel, flags)
    parcel.writeString(id)
    parcel.writeLong(durationTime)
    parcel.writeString(parentFolder)
    parcel.writeLong(dateModify)
    parcel.writeLong(size)
    parcel.writeString(mimeType)
    // Booleans travel as one byte, 1 or 0, and the reader takes any nonzero byte as true.
    parcel.writeByte(if (isExternalSD) 1 else 0)
    parcel.writeByte(if (isNew) 1 else 0)
    parcel.writeInt(isHidden)
    parcel.writeString(artist)
    parcel.writeLong(artistId)
    parcel.writeString(album)
    parcel.writeLong(albumId)
    parcel.writeInt(songStatus)
  }

  override fun describeContents(): Int {
    return 0
  }

  // Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable lookup
  // needs.
  companion object CREATOR : android.os.Parcelable.Creator<AudioInfo> {
    override fun createFromParcel(parcel: android.os.Parcel): AudioInfo {
      return AudioInfo(parcel)
    }

    override fun newArray(size: Int): Array<AudioInfo?> {
      return arrayOfNulls(size)
    }
  }

  // Lists the constructor columns only; the @Ignore fields are left out.
  override fun toString(): String {
    return "AudioInfo(id=$id, durationTime=$durationTime, parentFolder=$parentFolder, dateModify=$dateModify, size=$size, mimeType=$mimeType, isExternalSD=$isExternalSD, isNew=$isNew, isHidden=$isHidden, artist=$artist, artistId=$artistId, album=$album, albumId=$albumId, noMeida=$noMeida, isLoadDetail=$isLoadDetail, songStatus=$songStatus, songHideTime=$songHideTime, songName=$songName, userSongCover=$userSongCover, userArtist=$userArtist, userAlbum=$userAlbum, userSongName=$userSongName, tag=$tag, albumCover=$albumCover, language=$language, issuedTime=$issuedTime, score=$score, dorreRixStatus=$dorreRixStatus)"
  }


}
