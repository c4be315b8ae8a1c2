/*
 * Click handler that starts a folder rescan in the given scope and logs an analytics event tagged
 * with the current scan type.
 */
package app.hide

import app.music.ui.UIAudioInfo
import app.util.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("RedundantLambdaOrAnonymousObject")
class RescanFolderClick(
    private val scope: CoroutineScope,
    private val viewModel: ImagePickState,
    private val folderPath: String,
    private val songs: androidx.compose.runtime.snapshots.SnapshotStateList<UIAudioInfo>,
    private val folderName: String
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so the event below is logged right after the scan starts,
        // without waiting for its result.
        scope.launch {
            FolderScanSuspend(viewModel, folderPath, songs, folderName, scope)
        }

        AnalyticsEvents.instance.logEvent(
            "hide_scan",
            Pair("act", "folder_rescan"),
            Pair("type", HideScanStats.type)
        )
    }
}
