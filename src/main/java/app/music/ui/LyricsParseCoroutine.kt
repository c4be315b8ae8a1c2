package app.music.ui

import app.audio.model.FixAudioInfo
import kotlinx.coroutines.CoroutineScope
import lyrics.LyricsParser
import java.io.File

/**
 * Lyrics are applied only when the song and its lyrics path are both present and the song is still
 * the one being fixed.
 */
class LyricsParseCoroutine(
    private val songArg: FixAudioInfo?,
    private val viewModelArg: DorreRixViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val song = songArg ?: return
        val lyricsPath = song.lyrics ?: return
        val viewModel = viewModelArg
        // Failures while reading or parsing the lyrics file are ignored.
        runCatching {
            val text = File(lyricsPath).readText()
            // runCatching is inline, so a null parse result returns from invoke and the existing
            // lines stay unchanged.
            val result = LyricsParser.parse(text) ?: return
            val songId = song.audioId
            val currentFix = viewModel.currentFix
            val lines = viewModel.matchedSongs
            val currentId = currentFix?.fixAudioInfo?.audioId
            // Only apply the parsed lines if the song is still the one being fixed.
            if (songId == currentId) {
                // Clearing first replaces the old lines instead of appending to them.
                lines.clear()
                lines.addAll(result.lines)
            }
        }
    }
}
