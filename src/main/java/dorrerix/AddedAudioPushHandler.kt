/*
 * Moves audio that now appears among visible database entries out of UpdateAudioDetailLogic's
 * pending updated list and onto the front of its loaded list, then shows a notification built from
 * the whole loaded list. Nothing happens when the pending list is null or empty or when no entry
 * matches.
 */
package dorrerix

import app.compose.logInfoIfEnabled
import datamanager.AudioDataManager
import app.dallezo.LocalMusicAddedNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class AddedAudioPushHandler {

    suspend fun handleAdded() {
        logInfoIfEnabled(
            "update detail finish onAdded size ${UpdateAudioDetailLogic.updatedAudioList?.size}",
            "onAdd"
        )
        if (UpdateAudioDetailLogic.updatedAudioList.isNullOrEmpty()) {
            return
        }
        // Matching uses equality with the pending items, so only database entries equal to a
        // pending one are kept.
        val filterList = AudioDataManager.queryAllVisibleAudio().filter {
            UpdateAudioDetailLogic.updatedAudioList?.contains(it) == true
        }
        logInfoIfEnabled("filter from db size ${filterList.size}", "onAdd")
        if (filterList.isNotEmpty()) {
            // The set is only the argument to removeAll, so every pending item equal to a matched
            // one is dropped.
            UpdateAudioDetailLogic.updatedAudioList?.removeAll(filterList.toSet())

            withContext(Dispatchers.Main) {
                // A fully drained pending list is reset to null, so later calls return early at
                // the first check.
                if (UpdateAudioDetailLogic.updatedAudioList.isNullOrEmpty()) {
                    UpdateAudioDetailLogic.updatedAudioList = null
                }
                if (UpdateAudioDetailLogic.loadedAudioList == null) {
                    UpdateAudioDetailLogic.loadedAudioList = CopyOnWriteArrayList()
                }

                UpdateAudioDetailLogic.loadedAudioList?.let {
                    // Index 0 puts the newly matched audio ahead of audio loaded earlier.
                    it.addAll(0, filterList)
                    logInfoIfEnabled("show push size ${it.size}", "onAdd")
                    // The notification gets a copy, so later changes to the loaded list do not
                    // reach it.
                    val showList = it.toList()
                    MainScope().launch(Dispatchers.IO) {
                        LocalMusicAddedNotification(showList)
                    }
                }
            }
        }
    }
}
