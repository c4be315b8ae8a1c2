/*
 * Maps a UIPlaylist to its name, so two playlists sharing a name give the same value.
 */
package app.playlist

object PlaylistIdSelector : (UIPlaylist) -> Any {
    override fun invoke(it: UIPlaylist): Any = it.name
}
