/*
 * Handles the result of a song-fix attempt. Songs whose id matches isConvertVideoKey are deleted
 * on the IO dispatcher whatever the result. For other songs a toast shows; on success the song is
 * also removed from the player and the room playlist callback runs if set.
 */
package app.music.ui

import app.compose.getLocalizedString
import app.media2.isConvertVideoKey
import app.music.MusicController
import app.util.toast
import androidx.lifecycle.viewModelScope
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class SongFixCallback(
    private val info: AudioInfo,
    private val viewModel: MusicListViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isConvertVideoKey(info.audioId)) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                DeleteMusicTask(info)()
            }
            return
        }
        if (isSuccess) {
            toast(getLocalizedString(R.string.pls_rebuild_database), true)
            MusicController.removeAudio(info.audioId)
            viewModel.onRoomPlayList?.invoke()
        } else {
            toast(getLocalizedString(R.string.fix_play_list_failed), true)
        }
    }
}
