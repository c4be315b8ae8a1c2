package app.playlist

import app.compose.getDisplayPath
import com.raldanor.ta.database.entity.Playlist

/**
 * Sets the playlist's cover from its songs after audioList changed: a cover the user picked (marked
 * "customcover") stays; otherwise the first song's cover stands for the playlist, or none when it has
 * no songs.
 */
fun Playlist.updateCoverFromSongs() {
    if (cover.contains("customcover")) return
    cover = audioList?.firstOrNull()?.getDisplayPath() ?: ""
}
