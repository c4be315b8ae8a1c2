/*
 * Holds the editable tag state for one song's edit screen and writes it back to the audio
 * database. init seeds the Compose-observed audioInfo from a UI item, action routes screen events
 * to field copies, cover import or save, and musicEditSave validates, persists on IO, notifies the
 * playback controller and reports on the main thread. uiAudioInfo keeps the original item so that
 * saving can compare the edits against it; saving relies on init having run, because otherwise the
 * id is empty.
 */
package com.raldanor.musicplayer.ui.music

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import com.raldanor.base.getCoverPath
import app.compose.getLocalizedString as getString
import com.raldanor.base.isUnknownTag
import com.raldanor.base.unknownTag
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import app.util.AnalyticsEvents as Analytics
import app.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AudioInfoState
import app.music.ui.UIAudioInfo as AudioItem
import app.music.MusicController as PlaybackRepository
import app.analytics.AnalyticsManager
import validation.toastIfEmpty
import java.io.File

class MusicEditViewModel : ViewModel() {

    /**
     * The unedited item, set once by init; save compares the current cover against it and reads
     * the original tags from it for analytics.
     */
    var uiAudioInfo: AudioItem? = null

    /**
     * Compose state backing the edit fields; every change replaces it with a copy so observers
     * recompose.
     */
    var audioInfo by mutableStateOf(AudioInfoState("", null, "", "", "", null))

    /**
     * Because && binds tighter than ||, the album check joins the name and artist checks only when
     * the original album name is non-empty; the first check that returns true stops the save.
     */
    private fun musicEditSave(callback: (Boolean) -> Unit) {
        // The album is only required when the song originally had one.
        if (toastIfEmpty(audioInfo.name, R.string.name_empty) || toastIfEmpty(
                audioInfo.artist, R.string.artist_empty
            ) || uiAudioInfo?.albumName()?.isNotEmpty() == true && toastIfEmpty(
                audioInfo.album, R.string.album_empty
            )
        ) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Snapshot of the original item, taken once so the cover comparison below uses a
            // single reference.
            val item = uiAudioInfo
            val newAudioInfo = AudioInfo(
                pathMd5 = audioInfo.id,
                songName = audioInfo.name,
                album = if (isUnknownTag(audioInfo.album) || audioInfo.album == unknownTag()) "" else audioInfo.album,
                artist = if (isUnknownTag(audioInfo.artist) || audioInfo.artist == unknownTag()) "" else audioInfo.artist,
                userSongCover = if (item?.audio?.let {
                        // If the edited cover differs from the item's default cover path (for
                        // example, a path imported by updateSongCover ending in customcover), the
                        // edited path is stored; otherwise the existing userSongCover is kept.
                        getCoverPath(it, checkExists = false)
                    } != audioInfo.cover
                ) audioInfo.cover else item?.audio?.userSongCover,
            )
            val databaseHelp = AudioDataManager
            // n is the update count; zero or less means nothing was written, and the cover reset
            // and playback refresh below are skipped.
            val n = databaseHelp.updateAudioInfo(newAudioInfo, true)
            if (n > 0) {
                // Runs when the edited cover differs from the item's cover, clearing the stored
                // cover; join waits for that before the playback controller is told to reload.
                if (uiAudioInfo?.cover != this@MusicEditViewModel.audioInfo.cover) {
                    databaseHelp.updateCover(this@MusicEditViewModel.audioInfo.id, "").join()
                }
                PlaybackRepository.onAudioInfoUpdated(this@MusicEditViewModel.audioInfo.id)
            }
            // UI work happens on the main thread; the callback receives true even when the update
            // failed, and only the toast reflects the result.
            withContext(Dispatchers.Main) {
                AudioDataManager.notifyDataChanged("home_audio")
                showToast(
                    if (n > 0) getString(R.string.save_success)
                    else getString(R.string.save_fail)
                )
                callback(true)
            }
            // Logged after the callback, pairing the original title, name, artist and album with
            // the edited values.
            uiAudioInfo?.audio?.apply {
                Analytics.logEvent(
                    "music_list",
                    "act" to "edit_save",
                    "file_name" to Uri.decode(title),
                    "name" to songName,
                    "singer" to artist,
                    "album" to album,
                    "edit_name" to this@MusicEditViewModel.audioInfo.name,
                    "edit_singer" to this@MusicEditViewModel.audioInfo.artist,
                    "edit_album" to this@MusicEditViewModel.audioInfo.album,
                    "md5" to md5,
                )
            }
        }
    }

    fun action(action: MusicEditAction) {
        when (action) {
            is MusicEditAction.ChangeTitle -> {
                audioInfo = audioInfo.copy(name = action.value)
            }

            is MusicEditAction.ChangeSongName -> {
                audioInfo = audioInfo.copy(artist = action.value)
            }

            is MusicEditAction.ChangeArtist -> {
                audioInfo = audioInfo.copy(album = action.value)
            }

            is MusicEditAction.ChangeAlbum -> {
                audioInfo = audioInfo.copy(clarifyCover = action.value)
            }

            is MusicEditAction.SaveAction -> {
                musicEditSave(action.callback)
            }

            is MusicEditAction.ChangeCoverAction -> {
                updateSongCover(action.uri)
            }

            else -> {}
        }
    }

    fun init(audioInfo: AudioItem) {
        // Only the first call seeds state, so later calls keep the user's edits.
        if (uiAudioInfo == null) {
            uiAudioInfo = audioInfo
            this.audioInfo = AudioInfoState(
                audioInfo.id,
                getCoverPath(audioInfo.audio, checkExists = false),
                audioInfo.artistName(),
                audioInfo.albumName(),
                audioInfo.displayName(),
                audioInfo.audio.clarifySongCover
            )
            AnalyticsManager.preload("player_style_reward")
        }
    }

    private fun updateSongCover(uri: Uri?) {
        // A null uri leaves the state untouched.
        uri?.apply {
            viewModelScope.launch {
                val file = File(AppContext.context.filesDir, "cover")
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The name comes from the uri's hash, so picking the same uri again overwrites the
                // same file.
                val coverFile = File(file, "${this@apply.hashCode()}.png")
                withContext(Dispatchers.IO) {
                    // Open or copy failures are swallowed; whether a cover file is present decides
                    // if the state changes.
                    runCatching {
                        AppContext.context.contentResolver.openInputStream(this@apply)?.use { input ->
                            coverFile.outputStream().use { output ->
                                input.copyTo(
                                    output
                                )
                            }
                        }
                    }
                    if (coverFile.exists()) {
                        // The customcover suffix is appended to the absolute path and saved as the
                        // edited cover.
                        val cover = "${coverFile.absolutePath}customcover"
                        audioInfo = audioInfo.copy(cover = cover)
                    }
                }
            }
        }
    }

    companion object
}
