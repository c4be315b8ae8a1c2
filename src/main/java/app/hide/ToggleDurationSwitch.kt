/*
 * Flips the duration filter switch for one folder kind and saves the new value. For audio it sets
 * AppPreferences, its shared-preferences key and AppPrefs.showFilterDuration; for video it sets
 * only the video flag and key. It then refreshes getMediaTypeStyle(folderName), starts
 * loadDurationData when the switch is now open, and logs an open or close event.
 */
package app.hide

import androidx.compose.runtime.MutableState
import app.core.SdkConfig
import app.ignorepath.AppPreferences
import app.dallezo.AppPrefs
import app.music.ui.UIAudioInfo
import app.util.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope

class ToggleDurationSwitch(private val expanded: MutableState<Boolean>, private val durationState: MutableState<Long>, private val selectedItems: androidx.compose.runtime.snapshots.SnapshotStateList<UIAudioInfo>, private val folderName: String, private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.isLoading()
        // The value is read back after the write, so every later step uses the new state. Example:
        // false becomes true, which saves true and then loads.
        val isOpen = expanded.isLoading()
        if (isAudioType(folderName)) {
            AppPreferences.isOpenDurationAudio = isOpen
            // SharedPreferences apply() writes in the background; the in-memory flag above is what
            // is read right away.
            AppPreferences.editor().putBoolean("key_is_open_duration_audio", isOpen).apply()
            AppPrefs.showFilterDuration = isOpen
        } else {
            AppPreferences.isOpenDurationVideo = isOpen
            AppPreferences.editor().putBoolean("key_is_open_duration_video", AppPreferences.isOpenDurationVideo).apply()
        }
        getMediaTypeStyle(folderName).refresh()
        // Closing only logs here; selectedItems and durationState are left unchanged.
        if (expanded.isLoading()) {
            loadDurationData(selectedItems, scope, expanded, folderName, durationState, false)
            AnalyticsEvents.logEvent2("hide_scan", Pair("act", "hide_by_duration_open"), Pair("type", SdkConfig.sdkVersion))
        } else {
            AnalyticsEvents.logEvent2("hide_scan", Pair("act", "hide_by_duration_close"), Pair("type", SdkConfig.sdkVersion))
        }
    }
}
