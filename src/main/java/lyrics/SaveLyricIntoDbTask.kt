package lyrics

import app.audio.model.AudioLyricsInfo
import datamanager.AudioDataManager

/**
 * Records a saved lyrics file as the song's lyrics: its path and type, text type 1 for timed (lrc)
 * lyrics and 0 for plain text, with the sync offset back at 0. True when the row was written.
 */
internal class SaveLyricIntoDbTask(
    private val audioId: String,
    private val lyricsType: Int,
    private val lyricsPath: String,
    private val isLrc: Boolean,
    private val refreshLibrary: Boolean,
) {
    suspend operator fun invoke(): Boolean {
        val textType = if (isLrc) 1 else 0
        val info = AudioDataManager.queryLyrics(audioId)?.also {
            it.lyricsPath = lyricsPath
            it.lyricsType = lyricsType
            it.lyricsTextType = textType
            it.lrcOffset = 0
        } ?: AudioLyricsInfo(audioId, lyricsPath, lyricsType).apply { lyricsTextType = textType }
        return AudioDataManager.saveAudioInfo(info, refreshLibrary) > 0
    }
}
