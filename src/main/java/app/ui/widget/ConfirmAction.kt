/*
 * When invoked, logs the "sure" analytics event, starts selectFixInfo for the given list, progress
 * state and artist name on the IO dispatcher, and reports true right away.
 */
package app.ui.widget

import app.util.AnalyticsEvents as Analytics
import analytics.getScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.model.FixAudioInfo

class ConfirmAction(
    private val progress: MutableState<Int>,
    private val fixAudioInfoList: SnapshotStateList<FixAudioInfo>,
    private val artistName: String,
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        Analytics.volume("sure")
        getScope().launch(Dispatchers.IO) {
            selectFixInfo(fixAudioInfoList, progress, artistName)
        }
        // Runs as soon as the job is launched, so onResult(true) fires before selectFixInfo has
        // finished.
        onResult(true)
    }
}
