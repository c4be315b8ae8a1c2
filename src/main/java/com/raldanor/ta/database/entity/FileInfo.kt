/*
 * An abstract serializable, parcelable media file record whose ext field holds a JSON object of
 * string pairs. The map form is parsed lazily from ext and cached in extInfoObj. putExtMapInfo
 * writes both forms together, while clearExt drops only the cache, so the next read parses ext
 * again. Parcelling carries path, title, mediaId and ext in a fixed order, which the Parcel
 * constructor reads back in the same order.
 */
package com.raldanor.ta.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import app.log.Logger2
import app.util5.JsonUtils
import java.io.Serializable

abstract class FileInfo : Serializable, Parcelable {

    var path: String? = null
    var title: String? = null

    var insertTime: Long = System.currentTimeMillis()

    var mediaId: String? = null
    var ext: String? = null // json 格式的扩展信息
    var collectionInfo: PlaylistCrossRef? = null
    var playlistCrossRef: PlaylistCrossRef? = null
    abstract val realId: String
    private var extInfoObj: Map<String, String>? = null

    private fun getExtInfoObj(): Map<String, String>? {
        if (extInfoObj == null) {
            if (ext.isNullOrEmpty()) {
                return null
            }
            // A parse failure is only logged and leaves the cache null, so the parse is tried
            // again on every later call.
            try {
                extInfoObj = JsonUtils.gson.fromJson(
                    ext,
                    object : TypeToken<Map<String, String>>() {}.type
                )
            } catch (ex: Throwable) {
                Logger2.log("xmedia", "VideoInfo getExtInfoObj(type) error, $ex")
            }
        }
        return extInfoObj
    }

    /** The ext key/values (getExtMapInfo()), for Kotlin callers. */
    @get:JvmName("extMapInfoMap")
    val extMapInfo: Map<String, String>
        get() = getExtMapInfo()

    fun getExtMapInfo(): Map<String, String> {
        val extObj = getExtInfoObj()
        if (extObj == null) {
            // With no parsed data, an empty map is cached and returned, so this method never
            // returns null; ext itself is left unchanged.
            extInfoObj = LinkedHashMap()
        }
        return extInfoObj!!
    }

    fun putExtMapInfo(obj: Map<String, String>?) {
        extInfoObj = obj
        // A null or empty map sets ext to null instead of writing an empty JSON object.
        ext = if (obj.isNullOrEmpty()) null else JsonUtils.gson.toJson(obj)
    }

    fun clearExt() {
        extInfoObj = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(title)
        parcel.writeString(mediaId)
        parcel.writeString(ext)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() : super()

    constructor(parcel: Parcel) : super() {
        path = parcel.readString()
        title = parcel.readString()
        mediaId = parcel.readString()
        ext = parcel.readString()
    }
}
