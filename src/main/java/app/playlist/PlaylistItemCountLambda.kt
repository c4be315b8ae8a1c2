/*
 * Reports the item count as the current number of playlist names.
 */
package app.playlist

class PlaylistItemCountLambda(private val holder: AddToPlaylistViewModel) : () -> Int {
    override fun invoke(): Int {
        return holder.playlistNames.size
    }
}
