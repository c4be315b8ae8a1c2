/*
 * Cleans up after a batch delete of the items selected in the batch-operation view model. Items
 * whose id is a converted-video key first lose their cache row and their local file, and then the
 * converted-video list is refreshed. Finally, the deleteFiles flag chooses the outcome: either
 * every selected id is removed from the player with a success toast, or the failure message is
 * shown.
 */
package app.music.ui

import com.raldanor.musicplayer.R
import app.cache.VideoConvertHelper
import com.raldanor.musicplayer.db.BaseDatabase
import app.compose.getLocalizedString
import convert.isConvertVideoKey
import datamanager.AudioDataManager
import app.storage.FileCompatAPI
import kotlinx.coroutines.CoroutineScope
import app.music.MusicController
import app.util.toast
import java.io.File

class MusicBatchDeleteCoroutine(
    private val viewModel: MusicBatchOperationViewModel,
    private val deleteFiles: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (item in viewModel.selectedItems) {
            // Converted videos also have a cache entry and a local file to clean up.
            if (item.id.isConvertVideoKey()) {
                BaseDatabase.instance.cacheUrlDao().delete(item.id)

                item.audioInfo.path?.let { path ->
                    FileCompatAPI.deleteFile(path)
                }
            }
        }
        VideoConvertHelper.refreshList()
        // The cache and file cleanup above runs whatever this flag is; only the player removal,
        // the selection update and the library refresh depend on it.
        if (deleteFiles) {
            MusicController.removeAudio(*viewModel.selectedItems.map { it.id }.toTypedArray())
            toast(getLocalizedString(R.string.lib_deleted), true)
            viewModel.updateSelectedIndex()
            AudioDataManager.instance.refresh()
        } else {
            toast(getLocalizedString(R.string.lib_delete_failed), true)
        }
    }
}
