/*
 * Holds the state for a batch-edit screen over a song list. That state is a full list seeded from
 * AudioUiDataStore, a selection list, and playback state mirrored from two playback flows. UI
 * events arrive through dispatch, which either routes to selection toggles and bulk remove, hide
 * or delete, or flips a flag in musicBatchState. init(...) should be called after construction to
 * set the list context, preselect the pressed song and start the cover blur. Removals, hides and
 * successful deletes end in refreshList, and onCleared empties the shared store this list was
 * copied from.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import blur.BlurConfig
import image.loadBlurBitmap
import app.music.ui.UIAudioInfo as AudioItem
import musicui.AudioUiDataStore
import musicui.MusicBatchState
import musicui.PlayingViewState
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils
import app.music.MusicController as PlaybackRepository
import app.intent2.MusicUtilsKt as PresetUtils

class MusicBatchOperationViewModel : ViewModel() {

    /**
     * Starts as a copy of AudioUiDataStore's list and only shrinks, through refreshList.
     */
    val audioUIDataList: SnapshotStateList<AudioItem> = mutableStateListOf<AudioItem>()

    /**
     * The current selection, and the input to every bulk operation.
     */
    val audioSelectDataList: SnapshotStateList<AudioItem> = mutableStateListOf<AudioItem>()

    /**
     * Set from playInfoFlow and compared against the selection before hide or delete.
     */
    var playingId by mutableStateOf("")

    var playlistId: String = ""

    var playlistCover: String = ""

    var musicBatchState by mutableStateOf(MusicBatchState())

    var playingViewState by mutableStateOf(PlayingViewState())

    var listType by mutableStateOf("")

    /**
     * Index of the item pressed to enter this screen, or -1 when init finds no equal item.
     */
    var enterPressItem by mutableStateOf(-1)

    init {
        audioUIDataList.addAll(AudioUiDataStore.getAudioList())
        // playingPath still has its default value here, so this index is provisional until
        // playInfoFlow emits.
        playingViewState = playingViewState.copy(
            playingIndex = audioUIDataList.indexOfFirst { it.info.path == playingViewState.playingPath }
        )
        // Runs until viewModelScope is cancelled and maps every playback state to the paused and
        // loading flags.
        viewModelScope.launch {
            PlaybackRepository.playingStateFlow()
                .collect { state ->
                    playingViewState = playingViewState.copy(
                        isPaused = !PresetUtils.isPlayingState(state),
                        isLoading = PresetUtils.isLoadingState(state)
                    )
                }
        }
        viewModelScope.launch {
            PlaybackRepository.playInfoFlow()
                .collect { info ->
                    playingViewState = if (info != null) {
                        // playingId is only assigned in this branch, so a null emission leaves the
                        // previous id in place.
                        playingId = info.id
                        playingViewState.copy(
                            playingPath = info.path,
                            playingIndex = audioUIDataList.indexOfFirst { it.info.path == info.path }
                        )
                    } else {
                        // With no track info, the index is set to -1 so that no row matches as
                        // playing.
                        playingViewState.copy(
                            playingPath = "1",
                            playingIndex = -1
                        )
                    }
                }
        }
    }

    fun dispatch(action: MusicBatchAction) {
        when (action) {
            is MusicBatchAction.SelectItem -> selectChange(action.audio)
            is MusicBatchAction.AddToPlaylist -> musicBatchAddPlaylist()
            is MusicBatchAction.Hide -> musicBatchHide()
            is MusicBatchAction.Delete -> musicBatchDelete(action.activity)
            is MusicBatchAction.SelectAll -> musicBatchSelectAll()
            is MusicBatchAction.SetMultiSelect -> {
                // Each flag action copies only its own field and leaves the rest of
                // musicBatchState unchanged.
                musicBatchState = musicBatchState.copy(
                    isMultiSelect = action.isMultiSelect
                )
            }

            is MusicBatchAction.SetSheetVisible -> {
                musicBatchState = musicBatchState.copy(
                    isSheetVisible = action.isSheetVisible
                )
            }

            is MusicBatchAction.SetMenuVisible -> {
                musicBatchState = musicBatchState.copy(
                    isMenuVisible = action.isMenuVisible
                )
            }
        }
    }

    fun init(playlistId: String, playlistCover: String, listType: String, audioId: String) {
        this.playlistId = playlistId
        this.playlistCover = playlistCover
        this.listType = listType
        // Preselects the item with this id, if the list holds one.
        audioUIDataList.find { it.id == audioId }?.let { audioSelectDataList.add(it) }
        enterPressItem = audioUIDataList.indexOf(AudioItem(audioId))
        // Called after playlistCover is assigned, because blurCover reads it.
        blurCover()
    }

    private fun musicBatchAddPlaylist() {
        if (checkSelectIsNotEmpty()) {
            // In a playlist, this action removes songs rather than adding them, and the
            // recently-played list has its own removal call.
            if (listType == "play_list") {
                if (playlistId == "recently_playlist_id") {
                    AudioDataManager.removeFromRecentPlaylist(*audioSelectDataList.map { it.id }
                        .toTypedArray())
                } else {
                    AudioDataManager.removeFromPlaylist(
                        playlistId,
                        *audioSelectDataList.map { it.id }.toTypedArray()
                    )
                }
                ToastUtils.show(AppUtils.getString(R.string.remove_to_playlist_success))
                refreshList()
            } else {
                // Outside playlists, this step only turns on multi-select mode and changes no
                // data.
                dispatch(MusicBatchAction.SetMultiSelect(true))
            }
        }
        // Logged on every call, including when the selection is empty.
        Analytics.logEvent(
            if (listType == "play_list")
                "batch_remove"
            else
                "batch_add_playlist"
        )
    }

    private fun musicBatchHide() {
        // Because && short-circuits, at most one of the two failure toasts is shown.
        if (checkSelectIsNotEmpty() && checkSelectIsNotContainPlaying(R.string.hide_failed_contains_playing_song)) {
            // The id array is built now, before refreshList inside the coroutine clears the
            // selection.
            val ids = audioSelectDataList.map { it.id }.toTypedArray()
            viewModelScope.launch {
                AudioDataManager.updateHideState(1, *ids)
                PlaybackRepository.removeFromQueue(*ids)
                // Runs after the hide and queue removal, in order.
                refreshList()
                ToastUtils.show(AppUtils.getString(R.string.resume_from_scan_songs))
                AudioDataManager.refreshAudioList("home_audio")
            }
        }
        Analytics.logEvent("batch_hide")
    }

    private fun musicBatchDelete(activity: FragmentActivity?) {
        activity?.let {
            if (checkSelectIsNotEmpty() && checkSelectIsNotContainPlaying(R.string.deletion_failed_contains_playing_song)) {
                AudioDataManager.deleteAudios(
                    activity,
                    { delete ->
                        if (delete) {
                            // This reads the selection at callback time, so it must run before
                            // refreshList clears it.
                            PlaybackRepository.removeFromQueue(
                                *audioSelectDataList.map { it.id }.toTypedArray()
                            )
                            ToastUtils.show(AppUtils.getString(R.string.delete_success))
                            refreshList()
                            AudioDataManager.refreshAudioList("home_audio")
                        } else {
                            ToastUtils.show(AppUtils.getString(R.string.delete_failed))
                        }
                    },
                    *audioSelectDataList.map { audioUi ->
                        audioUi.info
                    }.toTypedArray()
                )
            }
        }
    }

    private fun musicBatchSelectAll() {
        // Compares only sizes, so the action works as a toggle. With 5 of 5 items selected, it
        // clears the selection. With 3 of 5 selected, it replaces the selection with all 5.
        if (audioUIDataList.size == audioSelectDataList.size) {
            audioSelectDataList.clear()
        } else {
            audioSelectDataList.clear()
            audioSelectDataList.addAll(audioUIDataList)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Empties the shared list that the constructor copied from.
        AudioUiDataStore.getAudioList().clear()
    }

    private fun blurCover() {
        viewModelScope.launch {
            viewModelScope.launch {
                // Takes a local snapshot of the field. An empty value skips loading and leaves the
                // state untouched.
                val playlistCover = playlistCover
                if (playlistCover.isEmpty()) return@launch
                // Decoding and blurring run on Dispatchers.Default. A null result leaves the
                // previous bitmap in place.
                val bitmap = withContext(Dispatchers.Default) {
                    loadBlurBitmap(playlistCover, 360, BlurConfig(scale = 0.25f))
                }
                if (bitmap != null) {
                    musicBatchState = musicBatchState.copy(bitmap = bitmap)
                }
            }
        }
    }

    /**
     * Public so callers can apply the same empty check, which shows a toast when it fails.
     */
    fun checkSelectIsNotEmpty(): Boolean {
        return if (audioSelectDataList.isEmpty()) {
            ToastUtils.show(AppUtils.getString(R.string.place_select_one_music))
            false
        } else {
            true
        }
    }

    private fun selectChange(audio: AudioItem) {
        // Toggles membership: an item already present is removed, otherwise it is added.
        if (audioSelectDataList.contains(audio)) {
            audioSelectDataList.remove(audio)
        } else {
            audioSelectDataList.add(audio)
        }
    }

    private fun checkSelectIsNotContainPlaying(bodyId: Int): Boolean {
        val noContain = !audioSelectDataList.contains(AudioItem(playingId))
        val noPlaying =
            !PresetUtils.isPlayingState(PlaybackRepository.playingStateFlow().value)
        // Fails only when the current track is selected and also playing. A paused current track,
        // or a selection without it, passes.
        val flag = noContain || noPlaying
        if (!flag) {
            ToastUtils.show(AppUtils.getString(bodyId))
        }
        return flag
    }

    fun refreshList() {
        // Items are removed by equality against the selection, then the selection is emptied.
        audioUIDataList.removeAll(audioSelectDataList)
        audioSelectDataList.clear()
        // Positions shift after removal, so the index is recomputed. For example, a track at index
        // 4 becomes index 2 once two earlier rows are removed.
        playingViewState =
            playingViewState.copy(playingIndex = audioUIDataList.indexOfFirst { it.info.path == playingViewState.playingPath })
    }
}
