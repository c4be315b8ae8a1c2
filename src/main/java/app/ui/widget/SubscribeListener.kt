/*
 * Each call dispatches a new CreatePlaylist action to the view model, wrapping onChanged in a
 * NotifyTrueAction.
 */
package app.ui.widget

import app.music.ui.CreatePlaylistViewModel

/**
 * 向 source 派发创建歌单动作
 */
class SubscribeListener(val source: CreatePlaylistViewModel, val onChanged: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        source.dispatch(
            CreatePlaylistViewModel.ViewAction.CreatePlaylist(
                NotifyTrueAction(onChanged)
            )
        )
    }
}
