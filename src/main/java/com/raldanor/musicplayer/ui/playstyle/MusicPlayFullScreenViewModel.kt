/*
 * Decides when the full-screen play page appears automatically, builds the background gradient
 * from the current cover and hands out default cover images per media path. The init collectors
 * turn player events, player status and foreground changes into calls to startTimeShowFullScreen
 * or cancelTimeShowFullScreen, which share a single timer job. When the timer expires, the
 * callback registered through init(action) runs only if isShowPlayFull still holds, so init must
 * be called before any timer can show the page.
 */
package com.raldanor.musicplayer.ui.playstyle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appcore.AppCoroutines
import appcore.lifecycle.LyricsSettings
import app.util4.AppUtils
import coverbrush.CoverBrushListener
import coverbrush.CoverBrushLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback.EqualizerSettings
import app.music.MusicController as PlaybackRepository
import playerstatus.PlayerStatusCenter
import playstate.PlayStateCenter
import styleconfig.PlayStyleConfig

class MusicPlayFullScreenViewModel : ViewModel() {

    /**
     * Stays null until init(action) is called; a timer that fires before then does nothing.
     */
    private var showPlayFullScreenAction: (() -> Unit)? = null
    private var brushJob: Job? = null
    private var timeJob: Job? = null
    /**
     * Serves two purposes: it skips repeated covers and it discards brush results that arrive for
     * an outdated cover.
     */
    private var lastCover: String? = null
    var playFullPageCondition = true
    /**
     * Caches the result per media path so the same track keeps the same default image across
     * calls.
     */
    private var defaultPathMap = mutableMapOf<String, String>()
    val defaultBrush = Brush.verticalGradient(
        0f to Color(0xFF6076D0),
        1.0f to Color(0xFF7455B6)
    )
    var animBrush by mutableStateOf(defaultBrush)
    val playStyleConfig by lazy { PlayStyleConfig() }
    private var currentDefaultImage by mutableStateOf("")
    /**
     * Holds default cover paths found on disk, plus paths emitted later by coverSaved. The
     * collector skips empty strings and duplicates.
     */
    var defaultImageLoaded = mutableListOf<String>()

    var isForeGround = true

    init {
        viewModelScope.launch(Dispatchers.Default) {
            PlayStateCenter.playerEventFlow.collect { event ->
                when(event) {
                    1 -> {
                        // Event 1 starts the timer only while playFullPageCondition is true, and
                        // event 0 always cancels it.
                        if (playFullPageCondition) {
                            startTimeShowFullScreen()
                        }
                    }
                    0 -> {
                        cancelTimeShowFullScreen()
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.Default) {
            // The download runs in the app scope rather than viewModelScope, so it does not block
            // the disk scan below. Covers saved later arrive through coverSaved.
            AppCoroutines.scope().launch(AppCoroutines.backgroundDispatcher()) {
                PlayStyleConfig.downloadDefaultCovers()
            }
            defaultImageLoaded.addAll(playStyleConfig.defaultCovers.value.mapNotNull {
                val localCoverFile = PlayStyleConfig.localCoverFile(it)
                return@mapNotNull if (localCoverFile.exists()) {
                    localCoverFile.absolutePath
                } else {
                    null
                }
            })
            // This collect does not return, so the coroutine lives as long as the ViewModel.
            PlayStyleConfig.coverSaved.collect {
                if (it.isNotEmpty() && !defaultImageLoaded.contains(it)) {
                    defaultImageLoaded.add(it)
                }
            }
        }

        viewModelScope.launch(Dispatchers.Default) {
            // 1 means the app is in the foreground
            LyricsSettings.foregroundState().collectLatest {
                if (it == 1) {
                    // The timer restarts only on a change from background to foreground, so
                    // repeated foreground emissions leave a running timer alone. isForeGround is
                    // updated after this check.
                    if (!isForeGround) {
                        startTimeShowFullScreen()
                    }
                } else {
                    cancelTimeShowFullScreen()
                }
                isForeGround = it == 1
            }
        }

        viewModelScope.launch {
            PlayerStatusCenter.playerStatus.collect {
                when (it) {
                    4 -> {
                        startTimeShowFullScreen()
                    }

                    5 -> {
                        cancelTimeShowFullScreen()
                    }
                }
            }
        }

        viewModelScope.launch {
            // collectLatest drops an unfinished update when new info arrives. Null info leads to
            // the default brush.
            PlaybackRepository.currentPlayInfo.collectLatest {
                updateBrush(it?.cover)
            }
        }
    }

    /**
     * Collectors on Dispatchers.Default and the main thread both call this, so cancelling and
     * replacing timeJob must not interleave.
     */
    @Synchronized
    fun startTimeShowFullScreen() {
        AppUtils.log("enter_Immersive", "auto:${EqualizerSettings.autoFullScreen} time:${(EqualizerSettings.autoFullScreenDelay * 1000).toLong()}")
        if (!EqualizerSettings.autoFullScreen) {
            return
        }

        timeJob?.cancel()
        timeJob = viewModelScope.launch {
            // The delay setting is in seconds, so 2.5 becomes 2500 ms. The conditions are checked
            // again after the wait, which means losing the foreground during the delay suppresses
            // the page.
            delay((EqualizerSettings.autoFullScreenDelay * 1000).toLong())
            if (isActive && isShowPlayFull()) {
                showPlayFullScreenAction?.invoke()
            }
        }
    }

    fun updateBrush(cover: String?) {
        // The same cover arriving twice, including null twice, returns without restarting the
        // load.
        if (lastCover == cover) return
        lastCover = cover
        brushJob?.cancel()
        brushJob = viewModelScope.launch {
            if (cover.isNullOrEmpty()) {
                animBrush = defaultBrush
            } else {
                val listener = CoverBrushListener({ _, brush ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // The loader may answer after a newer cover was requested, so only the
                        // brush for the latest cover is applied.
                        if (lastCover == cover) {
                            animBrush = brush
                        }
                    }
                }, true)
                withContext(Dispatchers.Default) {
                    CoverBrushLoader.load(cover, listener)
                }
            }
        }
    }


    @Synchronized
    fun cancelTimeShowFullScreen() {
        timeJob?.cancel()
    }

    fun getDefaultImage(mediaPath: String): String? {
        if (defaultPathMap.containsKey(mediaPath)) {
            return defaultPathMap[mediaPath]
        }
        // An empty list gives null and caches nothing.
        return if (defaultImageLoaded.isEmpty()) null else {
            // pick a random cover, different from the current one when there is a choice
            var image: String
            do {
                // With several images, this retries until the pick differs from the last one. A
                // single image is accepted at once, so the loop ends.
                image = defaultImageLoaded[defaultImageLoaded.indices.random()]
            } while (defaultImageLoaded.size > 1 && image == currentDefaultImage)
            currentDefaultImage = image
            // The marker is appended to the path, so "/x/a.jpg" is stored as
            // "/x/a.jpgcustomcover".
            defaultPathMap[mediaPath] = "${currentDefaultImage}customcover"
            return defaultPathMap[mediaPath]
        }
    }

    fun init(showPlayFullScreenAction: () -> Unit) {
        this.showPlayFullScreenAction = showPlayFullScreenAction
    }
    fun isShowPlayFull() = (PlaybackRepository.playerInfoReady && playFullPageCondition && isForeGround)

    /**
     * Setting the flag does not cancel a running timer, but the timer checks the flag again before
     * showing the page.
     */
    fun playFullPageCondition(condition: Boolean) {
        playFullPageCondition = condition
    }
}
