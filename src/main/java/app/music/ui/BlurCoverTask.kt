/*
 * Decodes a scaled bitmap from the song's cover path with "customcover" appended and stores it in
 * viewModel.coverBitmap; a null song, a null or empty cover path, or a null decode result leaves
 * it unchanged.
 */
package app.music.ui

import app.audio.model.FixAudioInfo
import app.dallezo.CoverImageSaver

internal class BlurCoverTask(
    private val song: FixAudioInfo?,
    private val viewModel: DorreRixViewModel,
) {
    suspend fun run() {
        song ?: return
        song.cover?.takeIf { it.isNotEmpty() }?.let { path ->
            CoverImageSaver.decodeScaled(
                path + "customcover",
            )?.let { bitmap ->
                if (song.audioId != viewModel.currentFix?.fixAudioInfo?.audioId) {
                    // The view model's current audioId no longer matches this song, so the bitmap
                    // is dropped rather than shown for the wrong track.
                    return
                }
                viewModel.coverBitmap.value = bitmap
            }

        }
    }
}
