/*
 * Loads lyrics for the song path only when a path is set and no lines are loaded yet.
 */
package app.music.ui

suspend fun LyricsInitCoroutine(viewModel: LyricsViewModel) {
    if (viewModel.songPath.isNotEmpty()) {
        if (viewModel.lyricsState.lines.isEmpty()) {
            viewModel.loadLyrics(viewModel.songPath)
        }
    }
}
