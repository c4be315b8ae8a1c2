/*
 * Tracks an id's play time, defaulting to construction time, and play count.
 */
package com.raldanor.ta.database.entity

data class PlaylistHistoryInfo(
    var id: String,
    var playTime: Long = System.currentTimeMillis(),
    var playCount: Int = 0
) {
}
