/*
 * Runs on the main dispatcher and clears the view model's searching flag if it is set. Every other
 * field of the view state is kept as it was.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportEndFallbackTask(private val model: LyricsViewModel) {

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
