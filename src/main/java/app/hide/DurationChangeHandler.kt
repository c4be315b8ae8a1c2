/*
 * Handles a new minimum duration picked in seconds. When it differs from the stored millisecond
 * value, it reloads the hidden items, writes the new value to the state, saves it as the audio or
 * video setting depending on the folder path, and logs an analytics event. An unchanged value does
 * nothing at all.
 */
package app.hide

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.core.SdkConfig
import app.ignorepath.AppPreferences
import app.music.ui.UIAudioInfo
import app.util.AnalyticsEvents as Analytics
import kotlinx.coroutines.CoroutineScope

internal class DurationChangeHandler(
    private val durationState: MutableState<Long>,
    private val visibleState: MutableState<Boolean>,
    private val items: SnapshotStateList<UIAudioInfo>,
    private val folderPath: String,
    private val scope: CoroutineScope
) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        val oldValue = readDuration(durationState)
        // Input is in seconds and the state holds milliseconds, so 30 becomes 30000.
        val newValue = 1000L * value
        if (oldValue != newValue) {
            // The reload is started while durationState still holds the old value; the new value
            // is written only after this call.
            loadHiddenItems(
                items = items,
                scope = scope,
                visibleState = visibleState,
                folderPath = folderPath,
                durationState = durationState,
                resetVisibility = true
            )
            durationState.value = newValue
            if (isAudioPath(folderPath)) {
                // The setter stores the value, then the value is read back through the getter and
                // persisted under the audio key.
                AppPreferences.setAudioIgnoreDuration(readDuration(durationState))
                AppPreferences.getEditor().putLong(
                    "key_ignore_duration_audio",
                    AppPreferences.getAudioIgnoreDuration()
                ).apply()
            } else {
                AppPreferences.setVideoIgnoreDuration(readDuration(durationState))
                AppPreferences.getEditor().putLong(
                    "key_ignore_duration_video",
                    AppPreferences.getVideoIgnoreDuration()
                ).apply()
            }
            // The logged time is the raw seconds value, not the millisecond value kept in state.
            Analytics.logEvent2(
                "hide_scan",
                "act" to "hide_by_duration_time",
                "type" to SdkConfig.sdkVersion,
                "time" to value.toString()
            )
        }
    }
}
