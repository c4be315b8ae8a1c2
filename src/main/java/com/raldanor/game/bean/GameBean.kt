package com.raldanor.game.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * jumpType has no default, so there is no no-arg constructor. Gson may then skip these defaults
 * and leave absent keys null.
 */
@Keep
data class GameBean(
    @SerializedName("ad_btn") val adBtn: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("icon") val icon: String = "",
    @SerializedName("jump_type") val jumpType: String,
    @SerializedName("jump_info") val jumpInfo: UrlInfo? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("play") val play: Int = 0,
    @SerializedName("is_horizontal") val isHorizontal: Int = 0,
    @SerializedName("publisher") val publisher: String = "",
    @SerializedName("banner_info") val bannerInfo: UrlInfo? = null,
    @SerializedName("desc") val desc: String = "",
    @SerializedName("vertical_info") val verticalInfo: UrlInfo? = null,
    @SerializedName("pictures") val pictures: Array<String>? = null,
    @SerializedName("offlineVersion") val offlineVersion: Int = -1
)
