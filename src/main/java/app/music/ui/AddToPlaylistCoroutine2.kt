/*
 * Adds the view model's selected song to the given playlist through the audio repository, then
 * shows a localized confirmation toast.
 */
package app.music.ui

import app.compose.getLocalizedString
import datamanager.AudioDataManager as AudioRepository
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.musicplayer.ui.music.MusicListViewModel

suspend fun addToPlaylistCoroutine2(it: Playlist, viewModel: MusicListViewModel) {
    // selectedItem is force-unwrapped, so a call with nothing selected throws before anything is
    // added.
    AudioRepository.addFilesToPlaylist(
        it.id, viewModel.selectedItem!!.audioInfo.audioId
    ).b()
    getLocalizedString(R.string.added_to_playlist).toast(true)
}
