/*
 * Switches to the main dispatcher. If the view state still shows searching, it replaces the state
 * with a copy whose searching flag is false.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportFinishTask(private val model: LyricsViewModel) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            if (model.getViewState().isSearching) {
                model.setViewState(
                    model.getViewState().copy(
                        isSearching = false
                    )
                )
            }
        }
    }

}
