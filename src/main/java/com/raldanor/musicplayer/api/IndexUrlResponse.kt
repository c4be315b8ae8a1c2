/*
 * Wraps one nullable url string, which defaults to null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class IndexUrlResponse(
    val url: String? = null
)
