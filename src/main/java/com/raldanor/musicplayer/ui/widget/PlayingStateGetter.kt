/*
 * Returns the view model's playing state as it stands at each invocation.
 */
package com.raldanor.musicplayer.ui.widget

import com.raldanor.musicplayer.ui.music.MusicListViewModel
import vg.PlayingViewState

class PlayingStateGetter(private val model: MusicListViewModel) : Function0<PlayingViewState> {
    override fun invoke() = model.playingViewState
}
