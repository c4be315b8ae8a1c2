/*
 * Rebuilds the view model's playlists and playlistNames from a fresh list of source playlists
 * inside one mutable snapshot. The list starts with an all-audio entry. A video entry follows
 * unless a preset playlist is set, then every source playlist except playlistId. The names are
 * built from that list in the same order.
 */
package app.playlist

import androidx.compose.runtime.snapshots.Snapshot
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist

class PlaylistListBuilder(
    private val viewModel: AddToPlaylistViewModel,
    private val playlistId: String,
) : suspend (List<Playlist>) -> Unit {
    override suspend fun invoke(sourcePlaylists: List<Playlist>) {
        // One snapshot, applied whole: a thread that reads state meanwhile (the apply observers that a
        // worker's snapshotFlow runs) never sees, nor caches, a half-built list.
        Snapshot.withMutableSnapshot { viewModel.apply {
            // Both lists are cleared and refilled on every emission, so stale playlists never
            // remain.
            playlists.clear()

            val myPlaylist = Playlist().apply {
                id = "all_playlist_id"
                name = getLocalizedString(R.string.str_all_audio)
            }
            playlists.add(myPlaylist)

            // With a preset playlist the video entry is left out, so the page offers one page
            // fewer.
            if (presetPlaylist == null) {
                val videoPlaylist = Playlist().apply {
                    id = "video_playlist_id"
                    name = getLocalizedString(R.string.str_plalist_video)
                }
                playlists.add(videoPlaylist)
            }

            // Example: with sources A, B and C and playlistId B, the list becomes all-audio,
            // video, A, C, or all-audio, A, C with a preset.
            sourcePlaylists.filter {
                it.id != playlistId
            }.forEach {
                playlists.add(it)
            }

            playlistNames.clear()
            playlists.listIterator().run {
                while (hasNext()) {
                    val playlist = next()
                    // Repeats the earlier filter, so it only drops an entry if playlistId equals
                    // one of the two built-in ids.
                    if (playlist.id != playlistId) {
                        // The favourites entry shows a localized title instead of its stored name;
                        // every other entry keeps its own name.
                        val name = when (playlist.id) {
                            "collection_audio_palylist_id" -> getLocalizedString(R.string.str_collection_local_audio)
                            else -> playlist.name
                        }
                        playlistNames.add(name)
                    }
                }
            }
        } }
    }
}
