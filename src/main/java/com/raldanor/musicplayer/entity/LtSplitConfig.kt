/*
 * Mutable pair of integers, a version and a split size, with no defaults.
 */
package com.raldanor.musicplayer.entity

import androidx.annotation.Keep

@Keep
data class LtSplitConfig(
    var ver: Int,
    var splitSize: Int,
)
