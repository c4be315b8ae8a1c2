/*
 * Holds one url, empty when the JSON omits it.
 */
package com.raldanor.game.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UrlInfo(
    @SerializedName("url") val url: String = ""
)
