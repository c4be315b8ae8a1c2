/*
 * Holds a playlist's name, its music ids and an optional cover string.
 */
package playlist

data class TransferPlaylistItem(
    val playlistName: String,
    val musicIds: List<String>,
    val cover: String?
)
