package app.download.source

import com.google.gson.annotations.SerializedName

/**
 * 附属资源信息
 */
data class AttachmentUrl(
    @SerializedName("url")
    val url: String,
    @SerializedName("filename")
    var filename: String?,
    @SerializedName("type")
    val type: Int
)
