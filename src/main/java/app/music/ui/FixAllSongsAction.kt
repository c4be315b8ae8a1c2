/*
 * Builds a click handler that starts the batch fix in the background and saves lyrics for each
 * pending fix entry.
 */
package app.music.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lyrics.MusicLyricsSave

fun fixAllSongs(viewModel: DorreRixViewModel): () -> Unit {
    return {
        // The loading flag is set here but is not cleared in this handler.
        viewModel.isLoading.value = true
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            FixAllCoroutine(viewModel).fixAll()
        }
        // The copy is taken right after the launch, without waiting for fixAll, and the loop runs
        // over this snapshot.
        val list = mutableListOf<AudioFixData>()
        list.addAll(viewModel.fixList)
        list.forEach {
            // A null song or singer name is saved as an empty string.
            MusicLyricsSave.saveLyricFromFix(
                it.fixAudioInfo.audioId, it.fixAudioInfo.lyrics,
                it.fixAudioInfo.songName ?: "", it.fixAudioInfo.singerName ?: "",
                it.uiAudioInfo.audioInfo, from = "fix_all", fromLaunch = true
            )
        }
    }
}
