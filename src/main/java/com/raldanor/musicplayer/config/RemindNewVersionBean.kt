/*
 * Holds the settings of a new-version reminder; any value left unset reads as false, an empty
 * string or zero.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
@Keep
data class RemindNewVersionBean(
    val switch: Boolean = false,
    val cancel: Boolean = false,
    val banner: String = "",
    val title: String = "",
    val ver_text: String = "",
    var text: String = "",
    var button: String = "",
    var jump_url: String = "",
    var tag: String = "",
    var show_max_count: Int = 0,
    var interval_day: Int = 0,
)
