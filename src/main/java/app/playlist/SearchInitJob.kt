/*
 * Keeps a playlist view model's search results in step with the app's audio list. run() collects
 * the audio list LiveData as a flow and filters each emitted list by the view model's search text
 * into selectedSongs, then refreshes the view state. Collection lasts as long as the calling
 * coroutine, so run() does not return on its own.
 */
package app.playlist

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import app.media2.isVideoKey
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 搜索初始化任务。
 *
 * @param viewModel 播放列表视图模型
 * @param listener 播放列表管理器监听器
 *
 * @constructor 创建搜索初始化任务。
 */
internal class SearchInitJob(private val viewModel: PlaylistViewModel, private val listener: PlaylistManager?) {

    /**
     * 运行搜索任务。
     */
    suspend fun run() {
        AudioDataManager.getAudioListLiveData().asFlow().collect(SearchResultCollector(viewModel, listener))
    }

    /**
     * 搜索结果收集器，用于收集和处理搜索到的音频数据。
     *
     * @param viewModel 播放列表视图模型
     * @param listener 播放列表管理器监听器
     * @constructor 创建搜索结果收集器。
     */
    private class SearchResultCollector(private val viewModel: PlaylistViewModel, private val listener: PlaylistManager?) : FlowCollector<List<AudioInfo>?> {

        /**
         * 处理搜索结果的收集。
         *
         * @param value 搜索到的音频信息列表，可能为 null。
         */
        override suspend fun emit(value: List<AudioInfo>?) {
            // The list is cleared on every emission, so the results reflect only the latest audio
            // list.
            viewModel.selectedSongs.clear()
            if (!value.isNullOrEmpty()) {
                val result = mutableListOf<AudioInfo>()
                value.forEach { info ->
                    info.title?.lowercase()?.let {
                        val match = it.contains(viewModel.searchText.value, true)
                        // For each matching title with a non-null listener, listener.clear() is
                        // called, and the entry is dropped if its audioId is a video key. With a
                        // null listener, video entries are kept.
                        val videoNotAllowed = match && listener?.run {
                            clear()
                            true
                        } == true && info.audioId.isVideoKey()
                        val finalMatcher = match && !videoNotAllowed
                        if (finalMatcher) {
                            result.add(info)
                        }
                    }
                }
                // Each kept entry is converted with toAudioItem and appended in source order.
                result.map {
                    viewModel.selectedSongs.add(it.toAudioItem())
                }
                viewModel.updateViewState()
            } else {
                // A null or empty list sets a different view-state flag depending on whether the
                // view model is editing.
                if (viewModel.isEditing) {
                    viewModel.updateViewState(third = false)
                } else {
                    viewModel.updateViewState(first = true)
                }
            }
        }
    }
}
