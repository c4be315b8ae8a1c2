/*
 * Holds round-style layout values, with topPercent defaulting to 0.1 and coverSize to 168.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

@Keep
data class RoundStyleUIParams(
    val topPercent: Float = 0.1f,
    val coverSize: Int = 168
)
