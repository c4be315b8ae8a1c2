/*
 * Models a music list as loaded with its audio items, loading, empty, or failed.
 */
package app.home

import com.raldanor.ta.database.entity.audio.AudioInfo

sealed class MusicListState {
    data class Loaded(val uiAudioInfoList: List<AudioInfo>) : MusicListState()
    object Loading : MusicListState()
    object Empty : MusicListState()
    object Error : MusicListState()
}
