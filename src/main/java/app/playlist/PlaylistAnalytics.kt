package app.playlist

/**
 * The name playlist events report for a playlist: the built-in lists by kind, any playlist the
 * user made as "custom".
 */
fun playlistLogSource(playlistId: String): String = when (playlistId) {
    "collection_audio_palylist_id" -> "favorite"
    "recently_playlist_id" -> "recently"
    "lyrics_playlist_id" -> "lyrics"
    else -> "custom"
}
