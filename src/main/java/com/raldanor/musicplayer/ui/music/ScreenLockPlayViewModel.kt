/*
 * Presents the lock-screen player: the init block subscribes to the playback flows from
 * PlaybackRepository and copies each emission into Compose state objects and a mirrored queue that
 * the UI reads. The UI sends user input back through dispatchAction, which starts playback, seeks
 * or skips tracks, and logs analytics. playInfo, curPosition and isSeeking are shared between the
 * collectors and the action handlers. While isSeeking is set, position updates stop overwriting
 * the dragged progress until seekTo clears it. getBitmapColor runs off the main thread to turn the
 * current cover into a gradient brush, a background colour and a blurred background bitmap.
 */
package com.raldanor.musicplayer.ui.music

import album.AlbumUtils
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.compositeOver
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.palette.graphics.Palette
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.music.play.DialogViewState
import com.raldanor.musicplayer.ui.music.play.PlayAction
import com.raldanor.musicplayer.ui.music.play.QueueAction
import favorite.FavoriteManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.music.MusicController as PlaybackRepository
import playstate.PlayingProgressViewState
import playstate.PlayingViewState
import playstate.ScreenLockState
import app.intent2.MusicUtilsKt as PresetUtils
import resources.AppDrawables
import app.util.AnalyticsEvents as Analytics
import utils.BlurUtils
import viewstate.DetailProgressViewState
import viewstate.ViewState
import kotlin.math.min

class ScreenLockPlayViewModel : ViewModel() {
    var viewState by mutableStateOf(ViewState())
    var dialogViewState by mutableStateOf(DialogViewState())
    var playingViewState by mutableStateOf(PlayingViewState())
    var playingProgressViewState by mutableStateOf(PlayingProgressViewState())
    var detailProgressViewState by mutableStateOf(DetailProgressViewState())
    var screenLockState by mutableStateOf(ScreenLockState())
    /**
     * Mirror of the repository queue, cleared and refilled on every queueFlow emission;
     * currentIndex is always found here by matching path.
     */
    val truePlayingQueue = mutableStateListOf<MusicPlayInfo>()
    private val page = "lock_screen"
    /**
     * Last non-null item from playInfoFlow; a null emission does not clear it, so restartPlay and
     * the progress maths keep using the previous track.
     */
    var playInfo: MusicPlayInfo? = null
    /**
     * Raw position from positionFlow, kept for the pause analytics event.
     */
    var curPosition = 0L
    /**
     * Set while the user drags the progress bar and cleared by seekTo.
     */
    var isSeeking = false

    init {
        viewModelScope.launch {
            PlaybackRepository.playInfoFlow().collect {
                // Favourite state, total time and cover colours are refreshed only for a non-null
                // item.
                it?.let {
                    playInfo = it
                    viewState = viewState.copy(isFavorite = FavoriteManager.isFavorite(it.id))
                    detailProgressViewState = detailProgressViewState.copy(
                        totalTime = AppUtils.formatTime(it.duration)
                    )
                    getBitmapColor(it.cover)
                }
                // A null item resets the fields to defaults, with path "1" and currentIndex -1;
                // the queue collector relies on that "1" marker. currentIndex is also -1 when the
                // path is not in the queue.
                playingViewState = playingViewState.copy(
                    currentIndex = it?.let { playInfo ->
                        truePlayingQueue.indexOfFirst { q -> playInfo.path == q.path }
                    } ?: -1,
                    path = it?.path ?: "1",
                    title = it?.title ?: "",
                    artist = it?.artist ?: "",
                    id = it?.id ?: "",
                    cover = it?.cover ?: ""
                )
            }
        }
        viewModelScope.launch {
            PlaybackRepository.playStateFlow().collect {
                playingViewState = playingViewState.copy(
                    isReady = !PresetUtils.isIdle(it),
                    isPlaying = PresetUtils.isPlaying(it)
                )
            }
        }
        viewModelScope.launch {
            PlaybackRepository.positionFlow().collect { position ->
                curPosition = position
                // During a drag the detail bar shows the dragged position from seeking(), so only
                // the small progress state below keeps following playback.
                if (!isSeeking) {
                    playInfo?.let { info ->
                        if (info.duration > 0) {
                            detailProgressViewState = detailProgressViewState.copy(
                                currentTime = AppUtils.formatTime(position),
                                progress = min(position / info.duration.toFloat(), 1f)
                            )
                        }
                    }
                }
                playInfo?.let {
                    playingProgressViewState = if (it.duration > 0) {
                        playingProgressViewState.copy(
                            progress = min(
                                position / it.duration.toFloat(),
                                1f
                            )
                        )
                    } else {
                        // -1 marks progress for a track without a positive duration.
                        playingProgressViewState.copy(
                            progress = -1f
                        )
                    }
                }
            }
        }
        viewModelScope.launch {
            PlaybackRepository.countFlow().collect {
                viewState = viewState.copy(count = it)
            }
        }
        viewModelScope.launch {
            PlaybackRepository.queueFlow().collect {
                truePlayingQueue.clear()
                truePlayingQueue.addAll(it)
                // When no track path is known yet, the index is left as it is; otherwise it is
                // looked up again, because the track's position may move in the new queue.
                if (playingViewState.path != "1") {
                    playingViewState = playingViewState.copy(
                        currentIndex = truePlayingQueue.indexOfFirst { info -> info.path == playingViewState.path },
                    )
                }
            }
        }
        viewModelScope.launch {
            PlaybackRepository.favoriteFlow().collect {
                // Favourite emissions are ignored while the feature is disabled.
                if (PlaybackRepository.isFavoriteEnabled()) {
                    playingViewState = playingViewState.copy(isFavorite = it)
                }
            }
        }
    }

    /**
     * Every PlayAction branch is handled here, and actions not listed fall into the empty else
     * branch and do nothing.
     */
    fun dispatchAction(action: PlayAction) {
        when (action) {
            PlayAction.PlayPause -> {
                togglePlay()
            }

            is QueueAction.ShowQueue -> {
                showPlayList(action.show)
            }

            PlayAction.Next -> {
                playNext()
            }

            PlayAction.Previous -> {
                playPre()
            }

            PlayAction.SeekTo -> {
                seekTo()
            }

            is PlayAction.Seeking -> {
                seeking(action.progress)
            }

            else -> {
            }
        }
    }

    /**
     * Clears isSeeking first so position updates resume. If the player is idle it restarts the
     * track and does not seek. Otherwise the target is progress times duration, for example 0.25 ×
     * 200000 = 50000.
     */
    private fun seekTo() {
        isSeeking = false
        if (restartPlay()) return
        PlaybackRepository.seek(
            (detailProgressViewState.progress * (playInfo?.duration ?: 1L)).toInt(),
            false
        )
        Analytics.track("drag_progress")
    }

    /**
     * Updates only the detail state: progress 0.5 on a 240000 duration shows the time for 120000.
     * With no playInfo the duration falls back to 1.
     */
    private fun seeking(progress: Float) {
        if (!isSeeking) {
            isSeeking = true
        }
        detailProgressViewState = detailProgressViewState.copy(
            currentTime = AppUtils.formatTime(((playInfo?.duration ?: 1L) * progress).toLong()),
            progress = progress
        )
    }

    /**
     * The pause event logs curPosition integer-divided by 1000. The event is chosen from the state
     * before togglePlayback runs.
     */
    private fun togglePlay() {
        if (restartPlay()) return
        if (playingViewState.isPlaying) {
            Analytics.track("pause", page, curPosition / 1000)
        } else {
            Analytics.track("play", page)
        }
        PlaybackRepository.togglePlayback()
    }

    /**
     * When a track is known but the player is idle, plays that track and returns true, so the
     * caller skips its own action and analytics.
     */
    private fun restartPlay(): Boolean {
        if (playInfo != null && !playingViewState.isReady) {
            PlaybackRepository.play(playInfo!!)
            return true
        }
        return false
    }

    private fun playNext() {
        if (restartPlay()) return
        PlaybackRepository.next()
        Analytics.track("next", page)
    }

    private fun playPre() {
        if (restartPlay()) return
        PlaybackRepository.previous()
        Analytics.track("pre", page)
    }

    /**
     * Only opening the queue is tracked; closing it just updates the dialog state.
     */
    private fun showPlayList(isShow: Boolean) {
        dialogViewState = dialogViewState.copy(showQueue = isShow)
        if (isShow) {
            Analytics.track("queue", page)
        }
    }

    /**
     * 加载歌曲的界面主题色和背景，得到封面的 bitmap 和主题颜色
     */
    fun getBitmapColor(path: String) {
        // An empty cover path leaves the current background untouched.
        if (path.isEmpty()) return
        viewModelScope.launch(Dispatchers.Default) {
            val bitmap = withContext(Dispatchers.Default) {
                AlbumUtils.getAlbumBitmap(
                    path,
                    targetSize = 360
                )
            }
            // A missing or recycled cover falls back to the blurred default drawable and clears
            // the brush; backgroundColor keeps its previous value.
            if (bitmap == null || bitmap.isRecycled) {
                val bitmapDrawable =
                    ContextCompat.getDrawable(AppContext.context, AppDrawables.bgDefault) as BitmapDrawable
                val bitmap = bitmapDrawable.bitmap
                val bg = BlurUtils.blur(
                    AppContext.context,
                    bitmap.copy(Bitmap.Config.ARGB_8888, true),
                    25f,
                    0.8f
                )
                screenLockState = screenLockState.copy(bg = bg)
                viewState = viewState.copy(backgroundBrush = null)
                return@launch
            }
            // A mutable ARGB_8888 copy is passed to Palette and later blurred, which leaves the
            // loaded bitmap itself unchanged.
            bitmap
                .copy(Bitmap.Config.ARGB_8888, true)
                ?.let {
                    Palette.from(it)
                        .maximumColorCount(16)
                        .generate { palette ->
                            val swatch = palette?.dominantSwatch ?: return@generate
                            val hsv = FloatArray(3)
                            Color.colorToHSV(swatch.rgb, hsv)
                            val baseColor = ComposeColor(swatch.rgb)
                            // The generate callback is asynchronous, so the state updates are
                            // launched back in viewModelScope.
                            viewModelScope.launch {
                                // Dark covers get a brighter gradient
                                val value = if (hsv[2] < 0.5f) 0.9f else hsv[2]
                                // The background colour is the swatch at 60% alpha over black. The
                                // gradient shifts hue by 30 and caps it at 360, so hue 350 ends at
                                // 360.
                                viewState = viewState.copy(
                                    backgroundColor = baseColor.copy(alpha = 0.6f)
                                        .compositeOver(ComposeColor.Black),
                                    backgroundBrush = Brush.horizontalGradient(
                                        0.0f to ComposeColor.hsv(hsv[0], hsv[1], value),
                                        1.0f to ComposeColor.hsv(min(hsv[0] + 30, 360f), hsv[1], value),
                                    )
                                )
                                val bg = BlurUtils.blur(
                                    AppContext.context,
                                    it.copy(Bitmap.Config.ARGB_8888, true),
                                    25f,
                                    0.8f
                                )
                                screenLockState = screenLockState.copy(bg = bg)
                            }
                        }
                }
        }
    }

    /**
     * Returns red, green and blue, each 0–255; alpha is dropped.
     */
    fun colorIntToRGBArray(colorInt: Int): IntArray {
        return intArrayOf(
            Color.red(colorInt),
            Color.green(colorInt),
            Color.blue(colorInt)
        )
    }
}
