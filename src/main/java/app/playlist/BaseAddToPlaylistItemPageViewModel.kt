/*
 * Holds the selected AudioInfo items as Compose snapshot state, along with room fields and job
 * fields for subclasses to use. The add, remove and clear hooks do nothing here.
 */
package app.playlist

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Job

open class BaseAddToPlaylistItemPageViewModel : ViewModel() {

    val audioInfos = SnapshotStateList<AudioInfo>()

    var roomId: String? = null
    var roomName: String? = null

    var roomJob: AudioSelectionEditor? = null

    var syncJob: Job? = null
    var playJob: Job? = null
    var isSyncing = false

    open fun addAudioInfos(vararg audioInfo: AudioInfo) {

    }

    open fun removeAudioInfos(vararg audioInfo: AudioInfo) {

    }

    open fun clearPlaylist() {

    }

    /**
     * Marked final so that subclasses cannot skip removing this model's editor from the shared
     * cache.
     */
    public final override fun onCleared() {
        PlaylistHolder.getCachedList().remove(roomJob)
    }

    object PlaylistHolder {

        /**
         * The list is created on first use and shared by every instance of this view model.
         */
        private val listLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ArrayList<AudioSelectionEditor>() }

        fun getCachedList(): MutableList<AudioSelectionEditor> {
            return listLazy.value
        }
    }
}
