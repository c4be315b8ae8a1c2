/*
 * Reloads folderSongs from getFolders and then allSongs from getFolderTree. Each fetch runs on
 * Dispatchers.IO, and each result is mapped through c0_2.u.
 */
package app.hide

import com.google.common.collect.c0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitLoadJob(private val viewModel: HideSongByFolderViewModel) {
    suspend fun run() {
        // Each list is cleared before its fetch, so a null folderInfo or a null result leaves it
        // empty.
        viewModel.folderSongs.clear()
        withContext(Dispatchers.IO) { viewModel.folderInfo?.getFolders() }?.let { folders ->
            viewModel.folderSongs.addAll(folders.map { c0_2.u(it) })
        }
        viewModel.allSongs.clear()
        withContext(Dispatchers.IO) { viewModel.folderInfo?.getFolderTree() }?.let { files ->
            viewModel.allSongs.addAll(files.map { c0_2.u(it) })
        }
    }
}
