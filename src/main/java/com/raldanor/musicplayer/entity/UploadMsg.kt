/*
 * Reports upload state for an md5 as a position and an integer code.
 */
package com.raldanor.musicplayer.entity

import androidx.annotation.Keep

@Keep
data class UploadMsg(
    val md5: String = "",
    val position: Long = 0,
    val code: Int = 0
)
