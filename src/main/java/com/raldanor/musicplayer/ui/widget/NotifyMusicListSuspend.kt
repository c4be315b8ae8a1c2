/*
 * Suspend callback that runs syncFooterIndex with the held index, view model, RecyclerView and
 * text state, which it reads at call time.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class NotifyMusicListSuspend(
    private val index: MutableState<Int>,
    private val model: MusicListViewModel,
    private val view: RecyclerView,
    private val text: MutableState<String>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        syncFooterIndex(index, model, view, text)
    }
}
