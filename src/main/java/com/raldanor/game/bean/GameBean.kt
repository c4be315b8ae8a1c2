package com.raldanor.game.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so there is a no-arg constructor. Gson then keeps these defaults
 * for absent keys.
 */
@Keep
data class GameBean(
    @SerializedName("ad_btn") val adBtn: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("icon") val icon: String = "",
    @SerializedName("jump_type") val jumpType: String = "",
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
