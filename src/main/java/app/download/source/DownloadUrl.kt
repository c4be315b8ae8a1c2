/*
 * Describes one download request as read from JSON, with its headers, attachments and
 * public-storage flag. The five fields together define equality, hash and text form, and the uuid
 * or url is what CachedTaskKeyFactory hashes into the task key.
 */
package app.download.source

import com.google.gson.annotations.SerializedName

/**
 * 下载任务 如果 uuid 为空 则使用 url 作为 key 否则使用 uuid
 */
class DownloadUrl constructor(
    @SerializedName("url")
    var url: String,
    @SerializedName("uuid")
    val uuid: String? = null,
) {
    @SerializedName("header")
    var header: Map<String, String>? = null
    @SerializedName("attachment_urls")
    var attachmentUrls: List<AttachmentUrl>? = null

    /**
     * Has no default but null and no setter, so it changes only when the object is filled by
     * deserialization.
     */
    @SerializedName("copy_public_storage")
    val copyPublicStorage: Boolean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadUrl) return false
        return url == other.url &&
                uuid == other.uuid &&
                header == other.header &&
                attachmentUrls == other.attachmentUrls &&
                copyPublicStorage == other.copyPublicStorage
    }

    /**
     * Reads the mutable url, header and attachmentUrls, so changing them after the object is used
     * as a hash key changes its hash.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = result * 31 + (uuid?.hashCode() ?: 0)
        result = result * 31 + (header?.hashCode() ?: 0)
        result = result * 31 + (attachmentUrls?.hashCode() ?: 0)
        result = result * 31 + (copyPublicStorage?.hashCode() ?: 0)
        return result
    }

    /**
     * The header map is printed under the label requestHeader.
     */
    override fun toString(): String {
        return "DownloadUrl(url=$url, uuid=$uuid, requestHeader=$header, attachmentUrls=$attachmentUrls, copyPublicStorage=$copyPublicStorage)"
    }

}
