package app.playlist

import ads2.AdItem
import com.raldanor.ta.database.entity.Playlist

data class UIPlaylist(
    val name: String,
    val count: Int,
    val cover: String?,
    val playlist: Playlist,
) : AdItem() {
    /**
     * Only the four built-in ids are excluded; every other id counts as a user playlist.
     */
    val isUserPlaylist: Boolean
        get() =
            playlist.id != "recently_playlist_id" &&
                playlist.id != "collection_audio_palylist_id" &&
                playlist.id != "lyrics_playlist_id" &&
                playlist.id != "add_play_list_id"
}

/** The playlists tab's row for a stored playlist: its name, song count and cover. */
fun Playlist.toUIPlaylist(): UIPlaylist = UIPlaylist(name, audioList?.size ?: 0, cover, this)
