package dorrerix

import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import com.raldanor.musicplayer.entity.MusicPlayInfo

internal object PlayHistoryLogic {
    var lastPlayPosition = 0L
    var playDurationAccum = 0L
    var lastPlayInfo: MusicPlayInfo? = null
    var playTickCount = 0
    var historyEnabled = false

    val ioScope: CoroutineScope by lazy { kotlinx.coroutines.MainScope() }

    /** Scope of the play-duration listener that the home screen starts once. */
    val scope: CoroutineScope by lazy { kotlinx.coroutines.MainScope() }

    /**
     * Scan callback for songs whose files are gone: time still counted for such a song is dropped
     * rather than written to its history.
     */
    fun onAudioDelete(audioIds: List<String>) {
        if (lastPlayInfo?.id in audioIds) {
            lastPlayInfo = null
            playDurationAccum = 0L
        }
    }

    /**
     * Builds a per-song per-day play history key, e.g. "<musicId>_music_history_<yyyy-MM-dd>".
     */
    fun buildHistoryKey(musicId: String): String {
        val currentDate = System.currentTimeMillis()
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // date follows the default time zone.
        val strDate = SimpleDateFormat("yyyy-MM-dd").format(Date(currentDate))
        return "${musicId}_music_history_$strDate"
    }
}
