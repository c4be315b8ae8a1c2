/*
 * Watches playing-state updates, posts a scroll task to the list when the last remembered song's
 * index differs from the new playing index, then remembers the new title.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import rh.ScrollRunnable
import vg.PlayingViewState

class CurrentSongCollector(
    private val model: MusicListViewModel,
    private val view: RecyclerView,
    private val lastTitle: Ref.ObjectRef<String?>,
) : FlowCollector<PlayingViewState> {

    override suspend fun emit(value: PlayingViewState) {
        // Gives -1 when no title is remembered yet or none matches, so a scroll is posted unless
        // playingIndex is also -1.
        val cur = model.allSongs.indexOfFirst { it.title == lastTitle.element }
        if (cur != value.playingIndex) {
            view.post(ScrollRunnable(view, cur, value))
        }
        lastTitle.element = value.playingTitle
    }
}
