/*
 * Undoes a song's fix. The lyrics record is read once and shared by both steps. A non-empty
 * lyricsPath sends a fire-and-forget undo report. When newReport is false, the fixed lyrics and
 * fix state are dropped, and the song is removed from the controller.
 */
package app.music.ui

import datamanager.AudioDataManager
import app.dallezo.AppPrefs
import app.music.MusicController
import app.util.AppScopes
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

suspend fun undoDorreRixCoroutine(
    lyricsPath: String, audioInfo: AudioInfo, path: String, newReport: Boolean
) {
    // This may be null; both later steps then skip their lyrics work.
    val lyricsInfo = withContext(Dispatchers.IO) {
        AudioDataManager.getAudioLyricsInfo(audioInfo.audioId)
    }
    if (lyricsPath.isNotEmpty()) {
        val lyricsData = withContext(Dispatchers.IO) {
            var fixLyrics: String? = null
            lyricsInfo?.fixLyricsPath?.let {
                // A failed read leaves fixLyrics null, and the report then gets an empty string.
                runCatching {
                    fixLyrics = File(it).readText()
                }
            }
            fixLyrics
        }
        val tmpAudio = AudioInfo.copyOf(audioInfo).apply {
            title = audioInfo.title
            this.path = audioInfo.path
        }
        // Launched in the app scope and not awaited, so the report can outlive this call.
        AppScopes.scope.launch(AppScopes.backgroundDispatcher) {
            ReportUndoFixCoroutine(tmpAudio, lyricsData ?: "", path, lyricsPath).run()
        }
    }
    if (!newReport) {
        withContext(Dispatchers.IO) {
            // Drop the fixed lyrics file and its record before the song's fix is dropped.
            lyricsInfo?.let {
                // The inner path shadows the function's path parameter within this block.
                it.fixLyricsPath?.let { path ->
                    if (path.isNotEmpty()) {
                        runCatching { File(path).delete() }
                        AudioDatabase.lyricsDao.deleteByAudioIds(audioInfo.audioId)
                    }
                }
            }
            // The count is floored at zero: 0 becomes -1 and then 0. It drops even when there was
            // no lyrics record.
            AppPrefs.fixedSongCount = (AppPrefs.fixedSongCount - 1).coerceAtLeast(0)

            // The unselect is awaited first, so the controller delete and refresh only start after
            // it finishes.
            AudioDataManager.unselectAudioFixInfo(audioInfo.audioId).await()
            MusicController.deleteAudio(audioInfo.audioId)
            AudioDataManager.refresh()
        }
    }
}
