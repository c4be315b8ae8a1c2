/*
 * Loads the songs under one folder path on the IO dispatcher, converts each to a UI audio item,
 * then replaces the contents of the given state list with them.
 */
package app.hide

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.compose.withIoContext
import app.datamanager.BaseDataManager
import app.music.ui.UIAudioInfo
import app.util4.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FolderSongLoadEffect(
    hideMediaType: String,
    folderPath: String,
    songs: SnapshotStateList<UIAudioInfo>
) {
    withContext(Dispatchers.IO) {
        val manager: BaseDataManager = getMediaTypeStyle(hideMediaType)
        manager.prepare()
        val songItems = manager.getAudioListByPath(folderPath)
            .map { AppUtils.toAudioItem(it) }
        withIoContext {
            // Clearing before adding leaves the list holding only this folder's songs, not ones
            // from an earlier load.
            songs.clear()
            songs.addAll(songItems)
        }
    }
}
