/*
 * Holds one playlist id; equality compares only that id.
 */
package com.raldanor.ta.database.entity

data class PlaylistDataId(
    val playlistId: String
)
