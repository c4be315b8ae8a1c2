/*
 * Holds nullable platform and link strings plus an integer priority that defaults to zero.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

@Keep
data class SSBean (
    val platform: String? = null,
    val url: String? = null,
    val res: String? = null,
    val jumpUrl: String? = null,
    val priority: Int = 0,
)
