/*
 * Links one playlist to one video with its add time, order, play count and sync status.
 */
package com.raldanor.ta.database.entity

import java.io.Serializable

data class PlaylistCrossRef(
    val playlistId: String,
    val videoId: String,
    var addDate: Long = System.currentTimeMillis(),
    var playOrder: Int = 0,
    var playCount: Int = 0,
    var syncStatus: Int = 0
) : Serializable {
    constructor(playlistId: String) : this(playlistId, "")
}
