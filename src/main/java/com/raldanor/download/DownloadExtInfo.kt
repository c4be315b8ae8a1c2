/*
 * Serializable media metadata with empty-string defaults; @Keep keeps the class through code
 * shrinking.
 */
package com.raldanor.download

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DownloadExtInfo(
    val title: String = "",
    val singer: String = "",
    val album: String = "",
    val cover: String = ""
) : Serializable
