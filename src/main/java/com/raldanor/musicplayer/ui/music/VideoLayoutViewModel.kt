/*
 * Tracks the video matched to the current audio id and publishes the result through viewState. For
 * each new id, updateAudioId first checks the local video table, fetches from YtbVideoRepository
 * only while playback is not paused, and stores successful fetches. Every path ends in
 * searchFinish, which updates state on the main thread and calls the UI-supplied callbacks. The
 * init collector mirrors the playing flow into isPaused and, on resume, reports the match button
 * once per audio id. onCleared drops the callbacks.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import viewmodel.ViewModelStoreHelper
import com.raldanor.base.getDisplayArtist
import com.raldanor.base.getDisplayTitle
import com.raldanor.base.withMain
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.entity.DBVideoInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ytbvideo.YtbVideoRepository
import audio.getDisplayAlbum
import audio.getDisplayFileName
import uistate.VideoViewState
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import common.YtbLoadChecker

class VideoLayoutViewModel : ViewModel() {

    companion object {
        @Composable
        fun appViewModel(): VideoLayoutViewModel {
            // Resolves the instance from the owner ViewModelStoreHelper returns for this tag, not
            // from the calling composable's default owner.
            return androidx.lifecycle.viewmodel.compose.viewModel(
                modelClass = VideoLayoutViewModel::class.java,
                viewModelStoreOwner = ViewModelStoreHelper.get(
                    tag = "video_layout",
                    isSystem = false
                ),
            )
        }
    }

    /**如果该歌曲在视频页面，那么需要播放视频*/
    var isInVideoPage: (() -> Boolean)? = null

    /**
     * Called from searchFinish with viewState.hasYtbVideo() after every search, including ones
     * that found no video.
     */
    var onSearchFinish: ((hasMv: Boolean) -> Unit)? = null
    
    /**
     * Starts in the searching state so the UI shows a pending search before the first
     * updateAudioId.
     */
    var viewState: VideoViewState by mutableStateOf(VideoViewState(isSearching = true))

    private val ytbVideo by lazy {
        YtbVideoRepository()
    }

    /**
     * Last audio id passed to the analytics report; keeps reportMatchBtnShow from reporting the
     * same id twice.
     */
    private var reportedAudioId: String? = ""

    init {
        viewModelScope.launch {
            viewState = viewState.copy(isPaused = !NetworkChecker.isPlaying())
            NetworkChecker.playingFlow().collect {
                // Reports only on a paused-to-playing transition; repeated true emissions while
                // already playing do nothing.
                if (viewState.isPaused && it) {
                    viewModelScope.launch(Dispatchers.Default) {
                        reportMatchBtnShow()
                    }
                }
                viewState = viewState.copy(isPaused = !it)
            }
        }
    }

    suspend fun reportMatchBtnShow() {
        if (reportedAudioId == viewState.audioId) return
        // Returns before recording the id while a search runs, so a later resume can still report
        // this audio.
        if (viewState.isSearching) return
        reportedAudioId = viewState.audioId
        withContext(Dispatchers.Default) {
            val audioInfo = AudioDataManager.instance.getAudioInfo(viewState.audioId)
            if (audioInfo != null) {
                runCatching {
                    // "is" is "1" when a video id is known; runCatching swallows any exception
                    // from building or sending the event.
                    Analytics.report("mv", "act" to "btn_show", "name" to audioInfo.getDisplayTitle(), "singer" to audioInfo.getDisplayArtist(), "album" to audioInfo.getDisplayAlbum(), "filename" to audioInfo.getDisplayFileName(), "is" to if (viewState.ytbVideoId.isNotEmpty()) "1" else "0", "md5" to audioInfo.md5)
                }
            }
        }
    }

    suspend fun searchFinish(mvId: String) {
        withMain {
            viewState = viewState.copy(isSearching = false, ytbVideoId = mvId)
            onSearchFinish?.invoke(viewState.hasYtbVideo())
            // Starts video only when the page callback returns true and a non-empty id was found.
            if (isInVideoPage?.invoke() == true && mvId.isNotEmpty()) {
                playYtbVideo(mvId)
            }
        }
    }

    suspend fun searchVideo(audioId: String, info: DBVideoInfo?) {
        // Skips the network when the checker returns true or the stored record has ytbLoadStatus
        // 1; finishing with "" still notifies listeners.
        if (YtbLoadChecker.check() || (info != null && info.ytbLoadStatus == 1)) {
            searchFinish("")
            return
        }
        val result = ytbVideo.fetch(audioId)
        if (result?.success == true) {
            // Saved with status 1, so the next updateAudioId for this id finds the stored id and
            // skips fetching.
            BaseDatabase.instance.videDao().insert(DBVideoInfo(audioId, result.ytbId, 1, result.title, result.cover, result.duration))
        }
        // A null result becomes "", meaning no video.
        searchFinish(result?.ytbId ?: "")
    }

    private var loadVideoJob: Job? = null

    fun updateAudioId(audioId: String) {
        // The same id again leaves state and any running lookup untouched.
        if (viewState.audioId != audioId) {
            viewState =
                viewState.copy(audioId = audioId, isSearching = true, ytbVideoId = "", ytbVideoTitle = "")
            // The previous id's lookup is cancelled and the new job replaces it in loadVideoJob.
            loadVideoJob?.cancel()
            loadVideoJob = viewModelScope.launch(Dispatchers.Default) {
                val info = BaseDatabase.instance.videDao().getById(audioId)
                val ytbId = info?.ytbId
                if (ytbId != null && ytbId.isNotEmpty()) {
                    searchFinish(ytbId)
                } else if (!viewState.isPaused) {
                    searchVideo(audioId, info)
                } else {
                    searchFinish("")
                }
            }
        }
    }

    fun playYtbVideo(ytbVideoId: String) {
    }

    override fun onCleared() {
        super.onCleared()
        // The ViewModel stops holding UI lambdas once it is cleared.
        isInVideoPage = null
        onSearchFinish = null
    }
}
