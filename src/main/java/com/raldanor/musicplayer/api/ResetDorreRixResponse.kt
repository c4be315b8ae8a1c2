/*
 * Holds a nullable list of ResetDorreRixItem entries; a null list differs from an empty one.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class ResetDorreRixResponse(
    val list: List<ResetDorreRixItem>? = null,
)
