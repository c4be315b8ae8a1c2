package app.playlist

import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.music.ui.UIAudioInfo
import app.playlist2.PlaylistManager
import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The name the page's actions (ReloadAudioAction, AudioSelectionEditor, …) give this view model. */
typealias AddToPlaylistItemViewModel = AddToPlaylistItemPageViewModel

class AddToPlaylistItemPageViewModel : BaseAddToPlaylistItemPageViewModel() {
    var callback: PlaylistManager? = null
    var selectAllJob: Job? = null
    var isEditing: Boolean = false
    val items = SnapshotStateList<UIAudioInfo>()
    val isAllSelected = mutableStateOf(false)
    val isTiramisuOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun updateItems(audios: List<AudioInfo>?) {
        if (!audios.isNullOrEmpty()) {
            // The rows are set at once, then the check runs on them: a pending check is cancelled by the
            // next (clearPlaylist, as the target playlist's songs load), and would take the rows with it.
            ReloadAudioAction(this, audios).invoke()
            clearPlaylist()
        }
    }

    /** The page's song sources (PlaylistIdLoadTask's collectors) hand their lists on untyped. */
    @JvmName("updateAnyItems")
    fun updateItems(audios: List<*>?) = updateItems(audios?.filterIsInstance<AudioInfo>())

    /**
     * Audios added or removed here are added to or removed from callback too.
     */
    override fun addAudioInfos(vararg audioInfo: AudioInfo) {
        super.addAudioInfos(*audioInfo)
        callback?.addAudios(*audioInfo)
    }

    override fun removeAudioInfos(vararg audioInfo: AudioInfo) {
        super.removeAudioInfos(*audioInfo)
        callback?.removeAudios(*audioInfo)
    }

    override fun clearPlaylist() {
        selectAllCondition(items, NoOpAction)
    }

    /**
     * Cancels any earlier run so that a stale result cannot overwrite isAllSelected after a newer
     * call.
     */
    fun selectAllCondition(ui: List<UIAudioInfo>, action: () -> Unit) {
        selectAllJob?.cancel()
        selectAllJob = viewModelScope.launch {
            // Both lists are copied before switching to Dispatchers.Default, so the background
            // check never iterates a list that is being changed elsewhere.
            val data = audioInfos.toMutableList()
            val ui = ui.toMutableList()
            val isAll = withContext(Dispatchers.Default) {
                // An empty ui list or any exception counts as "not all selected".
                runCatching {
                    if (ui.isNotEmpty()) {
                        data.map { AppUtils.toAudioItem(it) }.containsAll(ui)
                    } else false
                }.getOrNull() ?: false
            }
            isAllSelected.value = isAll
            // action runs only after isAllSelected is updated, and not at all if the job is
            // cancelled first.
            action.invoke()
        }
    }
}
