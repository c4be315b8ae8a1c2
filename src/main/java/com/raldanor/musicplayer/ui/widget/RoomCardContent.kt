/*
 * Composable content that shows the room card from the view model's card and playing info, passing
 * a getter so the card reads list state lazily.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.Composable
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.music.RoomCard

class RoomCardContent(
    private val model: MusicListViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RoomCard(model.roomCardInfo, model.playingViewState.playingInfo, ListViewStateGetter(model))
    }
}
