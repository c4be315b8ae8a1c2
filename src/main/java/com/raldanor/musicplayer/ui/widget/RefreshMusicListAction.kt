/*
 * Refreshes the song list by handing updateByDiffData a copied snapshot of the view model's songs
 * together with the list view and text state.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class RefreshMusicListAction(
    private val model: MusicListViewModel,
    private val view: RecyclerView,
    private val state: MutableState<String>,
) {
    suspend fun run() = updateByDiffData(model, view, state, model.allSongs.toList())
}
