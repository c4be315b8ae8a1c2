/*
 * Callback that takes a song and asks CreateRoomViewModel to drop it from the selection through
 * SongSelectAction.RemoveSelectSong.
 */
package app.room

import kotlin.jvm.internal.Lambda
import app.music.ui.UIAudioInfo

class ItemClickHandler(
    val viewModel: CreateRoomViewModel,
) : Lambda<Unit>(1), Function1<UIAudioInfo, Unit> {
    override fun invoke(song: UIAudioInfo) {
        viewModel.onAction(SongSelectAction.RemoveSelectSong(song))
    }
}
