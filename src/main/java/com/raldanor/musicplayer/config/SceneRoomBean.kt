/*
 * Holds a scene room's ids, names and cover URL, all defaulting to empty strings; only coverUrl
 * can be reassigned.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

@Keep
data class SceneRoomBean (
    val roomId: String = "",
    val r_id: String = "",
    val name: String = "",
    val reportName: String = "",
    var coverUrl: String = "",
)
