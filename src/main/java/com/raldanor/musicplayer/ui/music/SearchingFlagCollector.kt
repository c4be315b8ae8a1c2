package com.raldanor.musicplayer.ui.music

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Follows connectivity for the view model. A connected value that arrives while loading is set
 * launches an auto search on IO for the current audio. Every value then sets loading to the
 * opposite of connectivity.
 */
class SearchingFlagCollector(private val model: LyricsViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (model.getViewState().isLoading && value) {
            model.viewModelScope.launch(Dispatchers.IO) {
                model.autoSearch(model.getCurAudioId())
            }
        }
        model.setViewState(
            model.getViewState().copy(
                isLoading = !value
            )
        )
    }

}
