package lyrics

import datamanager.AudioDataManager
import java.io.File

/**
 * Looks for a .lrc file beside each song (same folder, same name without the extension) and stores
 * the lyrics it finds for that song.
 */
object FolderLyricsScanner {
    suspend fun scan(vararg audioIds: String) {
        for (id in audioIds) {
            val info = AudioDataManager.queryAudioById(id) ?: continue
            val folder = info.parentFolder ?: continue
            val name = info.title?.substringBeforeLast(".") ?: continue
            val file = File(folder, "$name.lrc")
            if (!file.exists()) continue
            val lrc = runCatching { file.readText() }.getOrNull() ?: continue
            MusicLyricsSave.saveLyricIntoDb(id, lrc, showToast = false, refreshLibrary = false)
        }
    }
}
