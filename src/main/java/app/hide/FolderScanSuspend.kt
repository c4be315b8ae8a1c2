/*
 * Runs a folder scan on the IO dispatcher. The scan reports back through a callback, which shows a
 * toast with the number of unhidden files and then launches DeleteAdapter on the caller's scope.
 */
package app.hide

import app.R
import app.compose.getLocalizedString
import app.music.ui.UIAudioInfo
import app.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun FolderScanSuspend(
    viewModel: ImagePickState,
    folderPath: String,
    songs: androidx.compose.runtime.snapshots.SnapshotStateList<UIAudioInfo>,
    folderName: String,
    scope: CoroutineScope
) {
    // The string argument is ignored. The unhidden count is the reported count minus the current
    // list size, clamped at zero: 10 against 12 songs gives 0, not -2.
    val scanCallback: (String, Int) -> Unit = { _, count ->

        val unhiddenCount = count - songs.size
        val remaining = if (unhiddenCount < 0) 0 else unhiddenCount
        val msg: String = getLocalizedString(
            id = R.string.files_unhidden,
            remaining.toString(),
            (if (folderName.isAudioType()) getLocalizedString(R.string.songs) else getLocalizedString(
                R.string.videos
            ))
        )
        toast(msg, true)

        scope.launch {
            // Launched rather than called inline, so the callback returns without waiting for
            // DeleteAdapter.
            DeleteAdapter(songs, folderName, folderPath)
        }
    }

    withContext(Dispatchers.IO) {
        ScanFolderCoroutine(folderPath, viewModel, scanCallback)
    }
}
