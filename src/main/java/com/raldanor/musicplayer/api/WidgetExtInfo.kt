package com.raldanor.musicplayer.api

import androidx.annotation.Keep

/** The song a shared widget carries (the "ext" JSON of WidgetData/WidgetDetail). */
@Keep
data class WidgetExtInfo(
    val title: String = "",
    val artist: String = "",
    val duration: Long = 0L,
    val path: String = "",
)
