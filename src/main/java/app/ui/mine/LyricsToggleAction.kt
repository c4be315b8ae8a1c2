package app.ui.mine

import androidx.compose.runtime.MutableState
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents

/**
 * Toggles the lock screen lyrics setting, saves it and logs the change.
 */
class LyricsToggleAction(private val lyricsEnabled: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        // The state is flipped first, so the saved preference and the logged status both use the
        // new value.
        lyricsEnabled.value = !lyricsEnabled.value
        AppPrefs.showLockscreenLyrics = lyricsEnabled.value
        val status = if (lyricsEnabled.value) "lyrics_open" else "lyrics_close"
        AnalyticsEvents.logEvent2("lock_screen", "act" to status)
    }
}
