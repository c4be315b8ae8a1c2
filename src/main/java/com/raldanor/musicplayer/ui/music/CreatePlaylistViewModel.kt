/*
 * Keeps the text typed for a new playlist name and the audio ids to put in it. init resets the ids
 * and records the origin. dispatch either stores edited text or starts createPlaylist with the
 * current text. createPlaylist rejects blank or taken names, inserts the playlist and attaches the
 * ids. Back on the main thread it runs the caller's callback, clears the text and may open the new
 * playlist.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.AppNavigator
import navigation.AppRoutes

class CreatePlaylistViewModel : ViewModel() {
    @JvmField
    var audioIds = mutableListOf<String>()
    var from: String? = null

    var textValue by mutableStateOf("")

    /**
     * Empty ids are dropped, so init(from, "", "a") leaves audioIds as ["a"]; with no ids the
     * playlist is later created empty.
     */
    fun init(from: String? = null, vararg audioInfIds: String) {
        this.audioIds.clear()
        audioInfIds.forEach { id ->
            if (id.isNotEmpty()) this.audioIds.add(id)
        }
        this.from = from
    }

    private fun createPlaylist(name: String, onDone: () -> Unit = {}) {
        // A name of only spaces such as "  " is rejected, but the lookup and the stored name both
        // use the string exactly as passed.
        if (name.trim().isEmpty()) {
            ToastUtils.show(AppUtils.getString(R.string.name_empty))
            return
        }
        // Runs in a new MainScope on the IO dispatcher rather than viewModelScope, so clearing the
        // ViewModel does not cancel the work.
        MainScope().launch(Dispatchers.IO) {
            val playlist = AudioDataManager.findPlaylistByName(name)
            if (null != playlist) {
                ToastUtils.show(AppUtils.getString(R.string.name_exits))
            } else {
                val newPlaylist = Playlist().apply {
                    this.name = name
                    this.dateAdd = System.currentTimeMillis()
                }
                // Awaited so the insert has finished before newPlaylist.id is used to attach
                // audios.
                AudioDataManager.insertPlaylist(newPlaylist).await()
                if (audioIds.isNotEmpty()) {
                    AudioDataManager.addAudiosToPlaylist(
                        newPlaylist.id, *audioIds.toTypedArray()
                    ).await()
                }
                ToastUtils.show(AppUtils.getString(R.string.create_playlist_success))
                withContext(Dispatchers.Main) {
                    onDone()
                    textValue = ""
                    // Only the origins "play_details" and "room_details" skip navigation; a null
                    // or any other origin opens the new playlist.
                    if (from !in listOf("play_details", "room_details")) {
                        AppNavigator.navigate(AppRoutes.playlistDetail + "/" + newPlaylist.id)
                    }
                }
                Analytics.logEvent("playlist_creat_suc", from = from)
            }
        }
    }

    fun dispatch(action: Action) = when (action) {
        is Action.ValueChange -> {
            textValue = action.textValue
        }
        is Action.CreatePlaylist -> {
            createPlaylist(textValue) {
                action.createPlaylistDone()
            }
        }
    }

    sealed class Action {
        data class ValueChange(val textValue: String) : Action()
        data class CreatePlaylist(val createPlaylistDone: () -> Unit) : Action()
    }
}
