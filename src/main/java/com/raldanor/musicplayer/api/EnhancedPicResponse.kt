/*
 * Pairs a nullable taskId with a nullable dstPic string.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class EnhancedPicResponse(
    val taskId: String? = null,
    val dstPic: String? = null,
)
