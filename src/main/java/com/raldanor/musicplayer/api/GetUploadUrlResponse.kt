/*
 * Holds a signUrl string and heads as a raw Gson JsonObject, both nullable.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class GetUploadUrlResponse(
    val signUrl: String? = null,
    val heads: JsonObject? = null,
)
