package app.musicplay

import app.util.AnalyticsEvents
import androidx.compose.runtime.MutableState
import app.music.MusicPreferences

// Logs the equalizer click, runs the action, clears the visibility state and stores the preference
internal class EqualizerOpenAction(
    private val isVisibleState: MutableState<Boolean>, private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        AnalyticsEvents.sendEvent("equalizer", "play_details")
        // onClick runs before isVisibleState is cleared, so a read inside it sees the prior value.
        onClick.invoke()
        isVisibleState.value = false
        // Writes 4 on every call rather than toggling.
        MusicPreferences.showEqualizerRedDot = 4
    }
}
