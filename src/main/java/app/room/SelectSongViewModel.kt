/*
 * Keeps a working copy of a song selection. initSelection copies the caller's lists only once, and
 * resetSelection, also run from onCleared, lets the next initSelection copy again.
 */
package app.room

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.music.ui.UIAudioInfo

class SelectSongViewModel : ViewModel() {
    private var initialized = false
    val selectedSongs = SnapshotStateList<UIAudioInfo>()
    val allSongs = SnapshotStateList<UIAudioInfo>()

    val showHint = mutableStateOf(true)


    override fun onCleared() {
        super.onCleared()
        resetSelection()
    }

    fun initSelection(allSongs: List<UIAudioInfo>, selectSongs: SnapshotStateList<UIAudioInfo>) {
        // Later calls are ignored until resetSelection, so edits made since the first copy are
        // kept.
        if (initialized) return
        initialized = true
        selectedSongs.clear()
        selectedSongs.addAll(selectSongs)
        this@SelectSongViewModel.allSongs.clear()
        this@SelectSongViewModel.allSongs.addAll(allSongs)

        showHint.value = false
    }

    fun isSongSelected(info: UIAudioInfo): Boolean {
        // Songs with an empty md5 match by equality; others match by md5 alone, so a different
        // object with the same md5 counts as selected.
        return if (info.md5.isEmpty()) {
            selectedSongs.contains(info)
        } else {
            selectedSongs.any { it.md5 == info.md5 }
        }
    }

    fun resetSelection() {
        initialized = false
        selectedSongs.clear()
        allSongs.clear()
    }
}
