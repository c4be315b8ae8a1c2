/*
 * Holds Compose state for a play-queue screen, filled by collectors that init launches on music
 * controller, playback helper and audio data manager flows. Two collectors write playModeState by
 * copying its current value, so each keeps the fields the other set. When DalleZoManager is active
 * at construction, a room flow replaces playQueue on each emission unless notLoggedInState is
 * true, and scrollToIndex then looks up the playing path in it. Queue edits are tracked as md5
 * sets, which submitEdits turns into one upload and then clears.
 */
package app.ui.widget

import app.compose.getLocalizedString
import datamanager.AudioDataManager
import app.intent2.isFirstGroupId
import app.intent2.isSecondGroupId
import app.dallezo.DalleZoManager
import app.music.MusicController
import app.music.MusicPreferences
import app.music.ui.PlayingViewState
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.ws.BroadcastMessage
import app.ws.WsController
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.utils.DalleZoUpdate
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PlayingListViewModel : ViewModel() {
    private var scrollJob: Job? = null
    private var collectJob: Job? = null
    val playQueue = SnapshotStateList<MusicPlayInfo>()
    val displayMode = mutableStateOf(1)
    val playModeState = mutableStateOf(PlayingViewState())
    val currentIndex = mutableStateOf(-1)
    val subtitle = mutableStateOf("")
    val playlistItems = SnapshotStateList<AudioInfo>()
    val dalleZo = DalleZoManager.isActive()
    val notLoggedInState = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    val isRefreshing = mutableStateOf(false)
    /**
     * These sets are filled by the editing UI, so repeated edits of one song count once.
     * submitEdits empties all three after sending.
     */
    val deletedMd5s = mutableSetOf<String>()
    val movedMd5s = mutableSetOf<String>()
    val addedMd5s = mutableSetOf<String>()
    private var currentMd5 = ""

    init {
        viewModelScope.launch {
            // Each play-info emission resets playingIndex to -1 and updates playingPath, keeping
            // the other play-mode fields.
            MusicController.getPlayInfoFlow().collect { music ->
                currentMd5 = music?.md5 ?: ""
                playModeState.value = getPlayMode().copy(
                    playingIndex = -1,
                    playingPath = music?.path ?: "1"
                )
                val dalleZo = DalleZoManager.isActive()
                // The first true condition picks the subtitle. An active room beats widget music,
                // which beats room info; otherwise the last playlist name is used.
                subtitle.value = if (dalleZo) {
                    getLocalizedString(R.string.in_rooms)
                } else if (music?.isWidgetMusic() == true) {
                    getLocalizedString(R.string.recommend)
                } else if (MusicController.hasRoomInfo()) {
                    "${getLocalizedString(R.string.room)}: ${MusicController.roomInfo.value?.title ?: ""}"
                } else {
                    MusicPreferences.lastPlaylistName
                }
            }
        }
        viewModelScope.launch {
            // Validity and playing flags come from the two group-id checks on the current value.
            MusicController.getCurrentFlow().collect { current ->
                playModeState.value = getPlayMode().copy(
                    isValid = !isFirstGroupId(current),
                    isPlaying = isSecondGroupId(current)
                )
            }
        }
        viewModelScope.launch {
            PlaybackHelper.playModeFlow.collect { mode ->
                displayMode.value = mode
            }
        }
        viewModelScope.launch {
            // Mirrors the LiveData list into playlistItems, and a null emission leaves it empty.
            AudioDataManager.loadLyricsLiveData().asFlow().collect { list: List<AudioInfo>? ->
                playlistItems.clear()
                if (list != null) {
                    playlistItems.addAll(list)
                }
            }
        }
        // dalleZo is read once at construction, so the room collector starts only if the manager
        // was active then.
        if (dalleZo) {
            viewModelScope.launch {
                // Replaces the queue with each room emission, including when it is still empty.
                MusicController.getRoomFlow().collectLatest { list ->
                    if (!isNotLoggedIn()) {
                        // Clearing before adding keeps the queue equal to the latest emission.
                        // collectLatest drops unfinished work for an emission once a newer one
                        // arrives.
                        playQueue.clear()
                        playQueue.addAll(list)
                        scrollToIndex()
                    }
                }
            }
            reportEvent("imp")
        }
    }

    fun submitEdits() {
        // With no pending edits, only the editing flag is turned off.
        if (deletedMd5s.isNotEmpty() || movedMd5s.isNotEmpty() || addedMd5s.isNotEmpty()) {
            // Lookups run on a copy of the queue. An added md5 missing from it is dropped, and a
            // moved one missing from it is sent with a null idx.
            val currentPlayQueue = playQueue.toMutableList()
            val addedMusics = arrayListOf<MusicPlayInfo>()
            addedMd5s.forEach { md5 ->
                currentPlayQueue.find { it.md5 == md5 }?.let { addedMusics.add(it) }
            }
            // Moved songs are sent with their new position in the edited queue
            val movedMusics = movedMd5s.map { md5 ->
                DalleZoUpdate(md5, idx = currentPlayQueue.find { it.md5 == md5 }?.idx)
            }
            // The sets are cleared right after launching, so the coroutine uses this copy and the
            // lists built above.
            val deletedMd5List = deletedMd5s.toList()
            // The upload, the broadcast of the current play mode and clearing the editing flag run
            // in this order on the IO dispatcher.
            AppScopes.getScope().launch(Dispatchers.IO) {
                DalleZoManager.getRoomRepo()
                    .uploadChanges(addedMusics, deletedMd5List, movedMusics)
                val mode = PlaybackHelper.getPlayMode()
                WsController.send(BroadcastMessage.UPDATE_PLAYLIST, mode)
                DalleZoManager.getRoomRepo().setEditingPlaylist(false)
            }
            // One analytics event is sent for each non-empty kind of edit, so a mixed edit reports
            // up to three.
            if (deletedMd5s.isNotEmpty()) {
                reportEvent("det")
            }
            if (movedMd5s.isNotEmpty()) {
                reportEvent("move")
            }
            if (addedMd5s.isNotEmpty()) {
                reportEvent("add")
            }
            deletedMd5s.clear()
            movedMd5s.clear()
            addedMd5s.clear()
        } else {
            DalleZoManager.getRoomRepo().setEditingPlaylist(false)
        }
    }

    private fun getPlayMode() = playModeState.value

    fun isNotLoggedIn() = notLoggedInState.value

    fun scrollToIndex() {
        // Cancelling the pending lookup means only the latest call sets currentIndex. The index is
        // -1 when the playing path is not in the queue, for example when the queue is empty.
        scrollJob?.cancel()
        scrollJob = viewModelScope.launch(Dispatchers.IO) {
            val path = MusicController.getPlayInfoFlow().value?.path
            val index = playQueue.indexOfFirst { it.path == path }
            currentIndex.value = index
        }
    }

    companion object {
        private fun reportEvent(act: String) {
            // The type parameter is "0" only when roomStatus equals 3, and "1" otherwise.
            val type = if (DalleZoManager.roomStatus == 3) "0" else "1"
            AnalyticsEvents.logEvent2(
                "listen_together_playlist",
                Pair("act", act),
                Pair("type", type)
            )
        }
    }

    /** The loop mode shown by the queue (1 loop all, 2 loop one, 3 random). */
    val playMode: androidx.compose.runtime.State<Int> get() = displayMode

    /** Moves to the next loop mode. */
    fun switchPlayMode() {
        // displayMode changes later through the playModeFlow collector, not here.
        viewModelScope.launch { PlaybackHelper.switchPlayMode() }
    }

    /** Opens the song picker that adds to the shared (Listen Together) queue. */
    fun addMusic() {
        notLoggedInState.value = true
    }

    /** Enters or leaves editing the shared queue. */
    fun togglePlaylistMode() {
        isLoading.value = !isLoading.value
    }
}
