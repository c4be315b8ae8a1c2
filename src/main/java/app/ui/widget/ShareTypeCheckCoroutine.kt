/*
 * For the add-lyrics title only, and only while no earlier result is known (existingExist is
 * null), looks up the song on the IO dispatcher and stores in exists whether it has a lyrics path.
 * The nested check returns true when lyricsPath is non-empty or, failing that, fixLyricsPath is
 * non-empty; an unknown song gives false.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import datamanager.AudioDataManager
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareTypeCheckCoroutine(
    private val titleResId: Int,
    private val existingExist: Boolean?,
    private val exists: MutableState<Boolean>,
    private val songId: String
) {
    suspend fun run() {
        if (titleResId == R.string.add_lyrics && existingExist == null) {
            // exists is written on the caller's context once the IO lookup returns.
            exists.value = withContext(Dispatchers.IO) {
                val a = ShareTypeExistenceCheck(songId)
                a.check()
            }
        }
    }

    class ShareTypeExistenceCheck(private val songId: String) {
        fun check(): Boolean {
            val s = AudioDataManager.findAudioById(songId)
            var r = false
            if (s != null) {
                if (s.lyricsPath.length <= 0) {
                    val d = s.fixLyricsPath
                    if (d?.isNotEmpty() == true) {
                        r = true
                    }
                } else {
                    r = true
                }
            }
            return r
        }
    }
}
