/*
 * Holds one video file's metadata as a FileInfo subtype and lets it travel between Android
 * components as a Parcelable. The primary constructor sets every field, with defaults for all but
 * realId. The Parcel constructor feeds it values in the order writeToParcel writes them, then sets
 * isSelected. The nested creator, exposed as the static CREATOR field, rebuilds instances from a
 * Parcel.
 */
package com.raldanor.ta.database.entity.video

import android.os.Parcel
import android.os.Parcelable
import com.raldanor.ta.database.entity.FileInfo

class VideoInfo : FileInfo {

    /**
     * Overrides the identifier declared by FileInfo; it is the only constructor argument without a
     * default and alone drives hashCode.
     */
    override val realId: String
    @JvmField var durationTime: Long = 0
    @JvmField var parentFolder: String? = null
    @JvmField var dateModify: Long = 0
    @JvmField var resolution: String? = null
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField val rotationDegrees: Int
    @JvmField var size: Long = 0
    @JvmField var mimeType: String? = null
    @JvmField var isExternalSD = false
    /**
     * Nullable on purpose: writeValue and readValue carry null through a Parcel as its own state,
     * so null, true and false all survive a round trip, unlike the byte-encoded flags.
     */
    @JvmField val isEncrypted: Boolean?
    @JvmField var isNew = false
    @JvmField var isLoadDetail = false
    @JvmField val audioPath: String?
    @JvmField var detailInfo: VideoHistoryInfo? = null
    @JvmField val thumbnailPath: String?
    @JvmField var isHidden = 0
    @JvmField val noMedia: Int
    @JvmField val md5: String
    @JvmField val hideStatus: Int
    /**
     * Plain property rather than a field, so Java callers go through its getter and setter; it is
     * written last to the Parcel and read back after the primary constructor has run.
     */
    var isSelected = false

    constructor(
        realId: String,
        durationTime: Long = 0,
        parentFolder: String? = null,
        dateModify: Long = 0,
        resolution: String? = null,
        width: Int = 0,
        height: Int = 0,
        rotationDegrees: Int = 0,
        size: Long = 0,
        mimeType: String? = null,
        isExternalSD: Boolean = false,
        isEncrypted: Boolean? = null,
        isNew: Boolean = false,
        isLoadDetail: Boolean = false,
        audioPath: String? = null,
        thumbnailPath: String? = null,
        isHidden: Int = 0,
        noMedia: Int = 0,
        md5: String = "",
        hideStatus: Int = 0
    ) : super() {
        this.realId = realId
        this.durationTime = durationTime
        this.parentFolder = parentFolder
        this.dateModify = dateModify
        this.resolution = resolution
        this.width = width
        this.height = height
        this.rotationDegrees = rotationDegrees
        this.size = size
        this.mimeType = mimeType
        this.isExternalSD = isExternalSD
        this.isEncrypted = isEncrypted
        this.isNew = isNew
        this.isLoadDetail = isLoadDetail
        this.audioPath = audioPath
        this.thumbnailPath = thumbnailPath
        this.isHidden = isHidden
        this.noMedia = noMedia
        this.md5 = md5
        this.hideStatus = hideStatus
    }

    // md5 and hideStatus are not parcelled and fall back to their defaults
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        // Set in the body because the primary constructor takes no selection argument; it must
        // stay the last read, matching the final byte writeToParcel writes.
        this.isSelected = parcel.readByte() != 0.toByte()
    }

    /**
     * Two videos are equal only when realId, the inherited path, collectionInfo and
     * playlistCrossRef, detailInfo and isLoadDetail all match; a copy whose details have since
     * loaded differs from the original even with the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is VideoInfo) {
            return false
        }
        val id = this.realId
        val videoInfo = other as VideoInfo
        val otherId = videoInfo.realId
        return id == otherId && this.path == videoInfo.path && this.detailInfo == videoInfo.detailInfo && this.collectionInfo == videoInfo.collectionInfo && this.playlistCrossRef == videoInfo.playlistCrossRef && this.isLoadDetail == videoInfo.isLoadDetail
    }

    /**
     * Hashes realId alone, which stays consistent with equals because equal objects share realId;
     * videos with the same id but differing details share a bucket yet compare unequal.
     */
    override fun hashCode(): Int {
        return this.realId.hashCode()
    }

    override fun toString(): String {
        return StringBuilder("VideoInfo(id=").append(this.realId).append(", durationTime=").append(this.durationTime).append(", parentFolder=").append(this.parentFolder).append(", dateModify=").append(this.dateModify).append(", resolution=").append(this.resolution).append(", width=").append(this.width).append(", height=").append(this.height).append(", rotationDegrees=").append(this.rotationDegrees).append(", size=").append(this.size).append(", mimeType=").append(this.mimeType).append(", isExternalSD=").append(this.isExternalSD).append(", isEncrpypted=").append(this.isEncrypted).append(", isNew=").append(this.isNew).append(", isLoadDetail=").append(this.isLoadDetail).append(", audioPath=").append(this.audioPath).append(", thumbnailPath=").append(this.thumbnailPath).append(", isHidden=").append(this.isHidden).append(", noMeida=").append(this.noMedia).append(", md5=").append(this.md5).append(", hideStatus=").append(hideStatus).append(')').toString()
    }

    /**
     * Booleans go out as one byte each, 1 or 0, which the Parcel constructor turns back by testing
     * for nonzero; this write order is what that constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(this.realId)
        parcel.writeLong(this.durationTime)
        parcel.writeString(this.parentFolder)
        parcel.writeLong(this.dateModify)
        parcel.writeString(this.resolution)
        parcel.writeInt(this.width)
        parcel.writeInt(this.height)
        parcel.writeInt(this.rotationDegrees)
        parcel.writeLong(this.size)
        parcel.writeString(this.mimeType)
        parcel.writeByte(if (this.isExternalSD) 1.toByte() else 0.toByte())
        parcel.writeValue(this.isEncrypted)
        parcel.writeByte(if (this.isNew) 1.toByte() else 0.toByte())
        parcel.writeByte(if (this.isLoadDetail) 1.toByte() else 0.toByte())
        parcel.writeString(this.audioPath)
        parcel.writeString(this.thumbnailPath)
        parcel.writeInt(this.isHidden)
        parcel.writeInt(this.noMedia)
        parcel.writeByte(if (this.isSelected) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds instances through the Parcel constructor; newArray returns a null-filled array of the
     * requested size for the platform to fill.
     */
    class VideoInfoCreator : Parcelable.Creator<VideoInfo> {

        override fun createFromParcel(source: Parcel): VideoInfo {
            return VideoInfo(source)
        }

        override fun newArray(size: Int): Array<VideoInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VideoInfoCreator()
    }
}
