/*
 * Checks that lyric text parses into more than one line, writes it as fileName in a lyrics folder
 * under the app's files directory, and records that path in the database through
 * SaveLyricIntoDbTask on the IO dispatcher. The database step runs only after a successful write,
 * and its result is what invoke returns. With showToast set, toasts run on the main dispatcher,
 * and a success also emits a LyricsSaveData to MusicLyricsSave.composeState.
 */
package lyrics

import app.compose.getLocalizedString
import app.context.AppContext
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SaveMusicLyricsTask(
    val fileName: String,
    val lyricText: String,
    val showToast: Boolean,
    val overwrite: Boolean
) {

    suspend operator fun invoke(): Boolean {
        var isSuccess = false
        // A parse exception becomes null here, so unparseable text fails the same way as text with
        // too few lines.
        val lyricsData = runCatching { LyricsParser.parse(lyricText) }.getOrNull()
        // Lyrics with at most one line are not saved
        if (lyricsData == null || lyricsData.lines.size <= 1) {
            if (showToast) {
                withContext(Dispatchers.Main) {
                    getLocalizedString(R.string.invalid_lyrics).toast(true)
                }
            }
            return false
        }
        val saveFolder = File(AppContext.appContext.filesDir, "lyrics")
        if (!saveFolder.exists()) saveFolder.mkdirs()
        val lyricsPath = "${saveFolder.absolutePath}${File.separator}${fileName}"
        // A write exception is caught here, which skips the database step and leaves isSuccess
        // false.
        runCatching {
            File(lyricsPath).writeText(lyricText)
        }.onSuccess {
            isSuccess = withContext(Dispatchers.IO) {
                SaveLyricIntoDbTask(fileName, 0, lyricsPath, lyricsData.isLrc, overwrite)()
            }
        }
        if (showToast) {
            withContext(Dispatchers.Main) {
                if (isSuccess) {
                    val lyricsSaveData = LyricsSaveData(fileName, lyricsPath, lyricText)
                    MusicLyricsSave.composeState.tryEmit(lyricsSaveData)
                    getLocalizedString(R.string.to_lyrics_success).toast(true)
                } else {
                    getLocalizedString(R.string.to_lyrics_fail).toast(true)
                }
            }
        }
        return isSuccess
    }
}
