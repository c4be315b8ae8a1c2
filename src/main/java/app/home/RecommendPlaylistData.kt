/*
 * Holds one recommended playlist's id, name, cover and song count.
 */
package app.home

data class RecommendPlaylistData(
    val playlistId: String = "",
    val name: String = "",
    val cover: String = "",
    val playlistSongCount: Int = 0
)
