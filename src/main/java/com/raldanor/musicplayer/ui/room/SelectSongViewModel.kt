/*
 * Holds the song picker's full list and its current selection as Compose state lists. init fills
 * both once and turns loading off, and later calls do nothing until release clears the flag;
 * onCleared also calls release. Songs are matched by id, or by equality when the id is empty.
 */
package com.raldanor.musicplayer.ui.room

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.music.ui.UIAudioInfo

class SelectSongViewModel : ViewModel() {

    private var isInit = false

    var selectSongs: SnapshotStateList<UIAudioInfo> = mutableStateListOf()

    var allSongs: SnapshotStateList<UIAudioInfo> = mutableStateListOf()

    var loading by mutableStateOf(true)

    /**
     * An empty id can't identify a song, so equality of the whole object decides instead.
     */
    fun isSelected(info: UIAudioInfo): Boolean {
        if (info.id.isEmpty()) {
            return selectSongs.contains(info)
        } else {
            return selectSongs.any { it.id == info.id }
        }
    }


    fun changeSelect(info: UIAudioInfo) {
        if (isSelected(info)) {
            // Empty ids are removed by equality; otherwise every entry sharing this id is removed.
            if (info.id.isEmpty()) {
                selectSongs.remove(info)
            } else {
                selectSongs.removeAll { it.id == info.id }
            }
        } else {
            selectSongs.add(info)
        }
    }

    fun init(allSongs: List<UIAudioInfo>, selectSongs: List<UIAudioInfo>) {
        // Without this guard, a second call would throw away selections already changed through
        // changeSelect.
        if (isInit) {
            return
        }
        isInit = true
        this.selectSongs.clear()
        this.selectSongs.addAll(selectSongs)
        this.allSongs.clear()
        this.allSongs.addAll(allSongs)
        loading = false
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    /**
     * Clears the flag and both lists, so a later init loads fresh data.
     */
    fun release() {
        isInit = false
        selectSongs.clear()
        allSongs.clear()
    }
}
