/*
 * Holds a batch-selection screen's song list, its selection and the playback state as Compose
 * state, and carries out batch actions on the selected songs. The list is copied from
 * ListCacheHolder.listCache when the view model is built, and that cache is cleared in onCleared.
 * Two collectors on viewModelScope keep uiState in step with MusicController's state and play-info
 * flows. onAction dispatches each MusicAction; actions that need a selection pass through
 * hasSelectedItems, and hide and delete also pass through validateSelection. Each check shows a
 * toast and returns false when the action cannot go ahead. Actions that remove songs finish with
 * updateSelectedIndex.
 */
package app.music.ui

import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import datamanager.AudioDataManager
import app.music.MusicController
import app.playback.isFirstGroupId
import app.intent2.isSecondGroupId
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicBatchOperationViewModel : ViewModel() {
    /**
     * 当前列表
     */
    val items = SnapshotStateList<UIAudioInfo>()

    /**
     * 当前选中的列表项
     */
    val selectedItems = SnapshotStateList<UIAudioInfo>()

    /**
     * 当前播放的歌曲ID
     */
    val currentSongId = mutableStateOf("")

    /**
     * 当前歌单ID
     */
    var playlistId = ""

    /**
     * 当前歌曲路径
     */
    var currentPath = ""

    /**
     * 操作状态
     */
    val operationState = mutableStateOf(MusicBatchState())

    /**
     * 当前播放状态
     */
    val uiState = mutableStateOf(PlayingViewState())

    /**
     * 数据源类型
     */
    val sourceType = mutableStateOf("")

    /**
     * 选择的序号
     */
    val selectedIndex = mutableStateOf(-1)

    /**
     * At this point uiState is a fresh PlayingViewState, so the first playingIndex comes from its
     * default playingPath (-1 if no path matches). The play-info collector replaces it once a
     * value arrives.
     */
    init {
        items.addAll(ListCacheHolder.listCache.value)
        val index = items.indexOfFirst { it.audioInfo.path ==  uiState.value.playingPath }
        uiState.value = uiState.value.copy(playingIndex = index)
        viewModelScope.launch {
            // isValid is true unless the state value is in the first group, and isPlaying is true
            // when it is in the second group.
            MusicController.getCurrentFlow().collect { flow ->
                uiState.value = uiState.value.copy(
                    isValid = !flow.toInt().isFirstGroupId(),
                    isPlaying = flow.toInt().isSecondGroupId()
                )
            }
        }
        viewModelScope.launch {
            MusicController.getPlayInfoFlow().collect { flow ->
                if (flow != null) {
                    currentSongId.value = flow.id
                    // playingIndex is looked up by path in the current items, so a song that is
                    // playing but not in this list gives -1.
                    uiState.value = uiState.value.copy(
                        playingIndex = items.indexOfFirst{ it.audioInfo.path == flow.path },
                        playingPath = flow.path
                    )
                } else {
                    // With no play info, nothing is marked as playing: the index is -1 and the
                    // path is set to "1".
                    uiState.value = uiState.value.copy(playingIndex = -1, playingPath = "1")
                }
            }
        }
    }

    /**
     * Clears the shared cache list in place; items is unaffected because init copied its elements.
     */
    override fun onCleared() {
        ListCacheHolder.listCache.value.clear()
    }

    /**
     * 验证所选项是否有效
     * @return Boolean 是否有效
     */
    private fun validateSelection(@StringRes resId: Int): Boolean {
        // A UIAudioInfo built from only the current id is matched against the selection, so this
        // works only if its equality matches on that id. It blocks the action when the current
        // song is selected and the player state is not in the first group.
        val isPlaying = UIAudioInfo(currentSongId.value).let {
            selectedItems.contains(it) && !MusicController.getCurrentFlow().value.toInt().isFirstGroupId()
        }

        if (isPlaying) {
            getLocalizedString(resId).toast(show = true)
        }
        return !isPlaying
    }

    fun hasSelectedItems(): Boolean {
        val hasSelected = selectedItems.isNotEmpty()
        if (!hasSelected) {
            getLocalizedString(R.string.no_music_selected).toast(show = true)
        }
        return hasSelected
    }

    /**
     * 处理用户操作
     * @param action 用户操作
     */
    fun onAction(action: MusicAction) {
        when (action) {
            is MusicAction.ItemClickAction -> {
                // Tapping an item toggles its membership in the selection.
                if (action.musicInfo in selectedItems) {
                    selectedItems.remove(action.musicInfo)
                } else {
                    selectedItems.add(action.musicInfo)
                }
            }

            is MusicAction.PlaylistAction -> {
                if (hasSelectedItems()) {
                    // In a playlist source the selected ids are taken out of the playlist, or
                    // queryAudioByIds is called for "recently_playlist_id". The page then drops
                    // them through updateSelectedIndex. In any other source the add-to-playlist
                    // dialog opens instead.
                    if (sourceType.value == "play_list") {
                        val ids = selectedItems.map { it.id }.toTypedArray()
                        if (playlistId == "recently_playlist_id") {
                            AudioDataManager.queryAudioByIds(*ids)
                        } else {
                            AudioDataManager.removeVideosFromPlaylist(playlistId, *ids)
                        }
                        getLocalizedString(R.string.adding_complete).toast(show = true)
                        updateSelectedIndex()
                    } else {
                        onAction(MusicAction.ShowAddToPlaylistDialog(true))
                    }
                }
                // The analytics event is reported whether or not anything was selected.
                if (sourceType.value == "play_list") {
                    AnalyticsEvents.batchOperation("batch_remove")
                } else {
                    AnalyticsEvents.batchOperation("batch_add_playlist")
                }
            }

            is MusicAction.HideAction -> {
                if (hasSelectedItems()
                    && validateSelection(R.string.unable_hide)
                ) {
                    val ids = selectedItems.map { it.id }.toTypedArray()
                    // The hide job gets the selected ids and this view model. Because it runs on
                    // viewModelScope, it is cancelled if the view model is cleared.
                    viewModelScope.launch(block = MusicBatchHideJob(ids, this@MusicBatchOperationViewModel, null) as suspend CoroutineScope.() -> Unit)
                }
                AnalyticsEvents.batchOperation("batch_hide")
            }

            is MusicAction.DeleteAction -> {
                val act = action.activity
                // The checks short-circuit in order, so with no activity no toast is shown, and
                // the playing-song check runs only when something is selected.
                if (act != null
                    && hasSelectedItems()
                    && validateSelection(R.string.unable_delete)
                ) {
                    // The callback gets whether the files were deleted; only then are the songs
                    // dropped from the page (on the main thread, the list is Compose state).
                    AudioDataManager.deleteAudio(act, { deleted ->
                        if (deleted) viewModelScope.launch(Dispatchers.Main) { updateSelectedIndex() }
                    }, *selectedItems.map { it.audioInfo }.toTypedArray())
                }
            }

            is MusicAction.SelectAllAction -> {
                // 已全选时清空选择，否则全选
                if (items.size == selectedItems.size) {
                    selectedItems.clear()
                } else {
                    // The selection is cleared before addAll so no item appears twice. For
                    // example, with 5 items and 2 selected, skipping the clear would leave 7
                    // entries, and the size test above would never match again.
                    selectedItems.clear()
                    selectedItems.addAll(items)
                }
            }
            is MusicAction.ShowAddToPlaylistDialog -> {
                // Copying the state replaces the value held by mutableStateOf, which is what
                // triggers recomposition. Changing a field in place would not.
                operationState.value = operationState.value.copy(isShowAddToPlaylistDialog = action.show)
            }
            is MusicAction.ShowCreatePlaylistDialog -> {
                operationState.value = operationState.value.copy(isShowCreatePlaylistDialog = action.show)
            }

            is MusicAction.ShowMusicDeleteDialog -> {
                operationState.value = operationState.value.copy(isShowMusicDeleteDialog = action.show)
            }
            MusicAction.PlayNextAction -> {
                if (hasSelectedItems()) {
                    // If the player already has a queue, the selection's play ids go to
                    // setPlayList with true. Otherwise the selection starts as a new play list
                    // labelled with the music_list string. The local items shadows the property.
                    if (MusicController.playList.isNotEmpty()) {
                        val items = selectedItems.map { it.getPlayId() }
                        MusicController.setPlayList(items, true)
                    } else {
                        MusicController.playPlaylist(
                            selectedItems, sourceKey = getLocalizedString(R.string.music_list)
                        )
                    }
                    getLocalizedString(R.string.play_next_toast).toast(show = true)
                }
                AnalyticsEvents.batchOperation("batch_playnext")
            }
        }
    }

    fun currentOperationState(): MusicBatchState {
        return operationState.value
    }

    fun currentUiState(): PlayingViewState {
        return uiState.value
    }

    /**
     * removeAll must run before clear, or nothing would be removed. playingIndex is then
     * recomputed. For example, with items [A, B, C] and C playing at 2, removing a selected A
     * gives 1.
     */
    fun updateSelectedIndex() {
        items.removeAll(selectedItems)
        selectedItems.clear()
        val state = currentUiState()
        val index = items.indexOfFirst{ it.audioInfo.path ==  uiState.value.playingPath }
        uiState.value = state.copy(playingIndex = index)
    }
}
