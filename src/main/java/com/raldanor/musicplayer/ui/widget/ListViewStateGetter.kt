/*
 * Supplier that returns the view model's current list view state on each call, not a captured
 * snapshot.
 */
package com.raldanor.musicplayer.ui.widget

import com.raldanor.musicplayer.ui.music.MusicListViewModel
import data.ListViewState

class ListViewStateGetter(
    private val model: MusicListViewModel,
) : () -> ListViewState {
    override fun invoke(): ListViewState {
        return model.listViewState
    }
}
