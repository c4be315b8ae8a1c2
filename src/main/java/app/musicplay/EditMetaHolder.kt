package app.musicplay

import androidx.compose.runtime.mutableStateOf
import app.dallezo.DalleZoRandomMatchManager
import com.raldanor.ta.database.entity.audio.AudioInfo

/** What the player page opens over itself: the tag editor's song, and the random-match page. */
object EditMetaHolder {
    /** The song the tag editor shows. */
    var editInfo: AudioInfo? = null

    /** Whether the tag editor is open. */
    val editShown = mutableStateOf(false)

    fun playActionList(show: Boolean) {
        editShown.value = show
    }

    /** Shows (or hides) the Listen Together random-match page while a match runs. */
    fun showRandomMatch(show: Boolean) {
        DalleZoRandomMatchManager.matchPageVisible = show
    }
}
