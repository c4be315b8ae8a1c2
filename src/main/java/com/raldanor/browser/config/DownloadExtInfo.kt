/*
 * Serializable metadata carried with a download: title, singer, album and cover, all non-null
 * strings.
 */
package com.raldanor.browser.config

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DownloadExtInfo(
    val title: String = "",
    val singer: String = "",
    val album: String = "",
    val cover: String = ""
) : Serializable
