/*
 * Toggles a song in the view model's selection: a selected song is removed by matching id,
 * otherwise it is appended.
 */
package app.room

import app.music.ui.UIAudioInfo

// 切换歌曲的选中状态
class AddRoomLambda(val viewModel: SelectSongViewModel) : (UIAudioInfo) -> Unit {
    override fun invoke(it: UIAudioInfo) {
        if (viewModel.isSongSelected(it)) {
            viewModel.selectedSongs.removeAll { selected ->
                selected.id == it.id
            }
        } else {
            viewModel.selectedSongs.add(it)
        }
    }
}
