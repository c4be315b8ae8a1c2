/*
 * Holds the state that home-screen music widgets draw from. It collects the player's current
 * track, its play state, favourite changes and desktop-lyrics state, folds each into uiState or
 * widgetState, and then asks MusicPlayWidgetManager to refresh every widget. On each track
 * emission it loads the cover, takes a background colour and brush from it, and builds one cropped
 * bitmap per cover style into coverBitmaps. playInfo is the shared reference point: the track
 * collector writes it, and the cover coroutines compare against it to drop results for a track
 * that is no longer current.
 */
package app.widget.musicplay

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.compose.dpIntToPx
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.britevia.LyricsDesktopController
import app.intent2.isFirstGroupId
import app.intent2.isSecondGroupId
import app.dallezo.CoverBitmapLoader
import app.dallezo.CoverImageSaver
import app.music.MusicController
import app.music.MusicPreferences
import app.music.ui.ScreenState
import app.musicplay.MusicPlayViewState
import app.playlist.FavoritePlaylistInit
import app.playlist.FavoritePlaylistStore
import app.util.AppScopes
import app.util.BitmapUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicPlayWidgetViewModel : ViewModel() {

    /**
     * Replaced as a whole through copy, so Compose readers see a new value on every change.
     */
    @JvmField
    val widgetState = mutableStateOf(MusicPlayViewState())
    @JvmField
    val uiState = mutableStateOf(ScreenState())
    /**
     * Holds the last non-null track from the flow and keeps it when the flow emits null; refreshes
     * and the stale-cover checks use its id.
     */
    @JvmField
    var playInfo: MusicPlayInfo? = null
    /**
     * Cancelling this only stops a load still in its delay. Work already handed to the loader
     * callback runs in viewModelScope, so it relies on the id checks instead.
     */
    var bitmapJob: Job? = null
    @get:JvmName("coverBitmapsMap")
    val coverBitmaps by lazy { mutableMapOf<CoverStyle, Bitmap>() }
    /**
     * Registered with observeForever in init, which is not tied to a lifecycle, so onCleared has
     * to remove it.
     */
    private val showingObserver = Observer<Any?> { updateWidget() }

    override fun onCleared() {
        LyricsDesktopController.showing.removeObserver(showingObserver)
        super.onCleared()
    }

    fun updateWidget() {
        // Sends an empty id until a track has been seen.
        MusicPlayWidgetManager.sendActionToAllWidget(playInfo?.id.orEmpty())
    }

    init {
        viewModelScope.launch {
            MusicController.getPlayInfoFlow().collect { bean ->
                bean?.let {
                    // Covers are cleared only when the id changes, so a re-emission of the same
                    // track keeps its covers until obtainBitmapAndColor rebuilds them.
                    if (playInfo?.id != it.id) {
                        coverBitmaps.clear()
                    }
                    playInfo = it
                    val isCollect = FavoritePlaylistStore.isCollected(it.id)
                    // The colour is reset to null so the widget does not keep the previous track's
                    // colour until the loader callback supplies a new one.
                    widgetState.value = widgetState.value.copy(backgroundColor = null, isAudioCollect = isCollect)
                    viewModelScope.launch(Dispatchers.Default) {
                    }
                    obtainBitmapAndColor(it)
                }
                // A null emission resets the UI fields to empty values with playingIndex -1, but
                // playInfo is left as it was.
                uiState.value = bean?.let {
                    uiState.value.copy(
                        playingPath = it.path,
                        title = it.title, artist = it.artist, audioId = it.id, cover = it.cover
                    )
                } ?: uiState.value.copy(
                    playingIndex = -1, playingPath = "1", title = "", artist = "", audioId = "", cover = ""
                )

                updateWidget()
            }
        }

        viewModelScope.launch {
            // Both flags come from the same emitted value, and the widgets are redrawn after every
            // emission.
            MusicController.getCurrentFlow().collect {
                uiState.value = uiState.value.copy(
                    isValid = !it.isFirstGroupId(),
                    isPlaying = it.isSecondGroupId()
                )
                updateWidget()
            }
        }

        viewModelScope.launch {
            // 添加和删除收藏
            FavoritePlaylistStore.collectStateLiveData.asFlow().collect {
                // Falls back to the last played id from preferences when no track has been
                // collected yet. If that is empty, the state is left alone but the broadcast is
                // still sent.
                val id = playInfo?.id ?: MusicPreferences.getLastPlayAudioId2()
                if (id.isNotEmpty()) {
                    val isCollect = FavoritePlaylistStore.isCollected(id)
                    widgetState.value = widgetState.value.copy(isAudioCollect = isCollect)
                }
                MusicPlayWidgetManager.sendActionToAllWidget(id)
            }
        }

        // The flag is set before launching so that later instances skip this. The work runs on the
        // app-wide scope, so it can outlive this ViewModel.
        if (!FavoritePlaylistStore.isInitialized) {
            // 初始化收藏播放列表
            FavoritePlaylistStore.isInitialized = true
            AppScopes.getScope().launch(Dispatchers.Default) { FavoritePlaylistInit() }
        }

        viewModelScope.launch {
            LyricsDesktopController.showing.observeForever(showingObserver)
            LyricsDesktopController.lockState.asFlow().collect {
                updateWidget()
            }
        }
    }

    /** 桌面歌词状态：2代表显示且锁定、1代表显示未锁定、0代表未显示且hasLyric为2、-1代表禁用 */
    fun getPlayState(): Int {
        // Worked cases: showing and locked gives 2; showing with lockState false or null gives 1;
        // not showing with hasLyric 2 gives 0; anything else gives -1.
        return if (LyricsDesktopController.showing.value == true) {
            if (LyricsDesktopController.lockState.value == true) 2
            else 1
        } else {
            if (getWidgetState().hasLyric == 2) 0
            else -1
        }
    }

    fun getUiState() = uiState.value
    fun getWidgetState() = widgetState.value

    /** The song's play state (playing or not), as the widget styles read it. */
    fun playStatus() = getUiState()

    /** The widget covers made for the current song, by cover style. */
    fun getCoverBitmaps(): Map<CoverStyle, Bitmap> = coverBitmaps

    /** The widget's song state (favourite, colours), as the widget styles read it. */
    fun playInfo() = getWidgetState()

    /**
     * Runs from the track collector. Each call cancels the previous job, and nothing is loaded
     * when the cover is empty or null.
     */
    fun obtainBitmapAndColor(playInfo: MusicPlayInfo?) {
        logInfoIfEnabled("obtainBitmapAndColor-> playInfo: " + playInfo?.id, "MusicPlayWidgetManager")
        bitmapJob?.cancel()
        if (playInfo?.cover?.isNotEmpty() == true && playInfo != null) {
            bitmapJob = viewModelScope.launch(Dispatchers.Default) {
                // If calls arrive in quick succession, earlier jobs are cancelled during this 100
                // ms wait, so only the last one starts a load.
                delay(100)
                CoverImageSaver.loadWithCallback(playInfo.cover) { backgroundColor, brush ->
                    viewModelScope.launch(AppScopes.backgroundDispatcher) {
                        // The callback can arrive after the track has changed; results for an
                        // older id are dropped before anything is written.
                        if (this@MusicPlayWidgetViewModel.playInfo?.id != playInfo.id) return@launch
                        widgetState.value = widgetState.value.copy(backgroundColor = backgroundColor, brush = brush)
                        coverBitmaps.clear()
                        // The load suspends, so the current id has to be checked again once it
                        // returns.
                        val coverBitmap = withContext(Dispatchers.Default) {
                            CoverBitmapLoader(playInfo.cover, 360, null).load()
                        }
                        if (this@MusicPlayWidgetViewModel.playInfo?.id != playInfo.id) return@launch
                        // A radius of half the 120dp square crop turns it into a circle. This
                        // style is skipped when no cover loaded.
                        if (MusicPlayWidgetManager.hasCircleCover && coverBitmap != null) {
                            coverBitmaps[CoverStyle.CircleCover] =
                                BitmapUtils.roundCorners(
                                    dpIntToPx(120) / 2,
                                    BitmapUtils.centerCrop(coverBitmap, dpIntToPx(120), dpIntToPx(120))
                                )
                        }
                        // When the load returns null, the rounded styles fall back to the default
                        // music icon. Their corner radii of 12 and 8 are passed as given, without
                        // dp conversion.
                        if (MusicPlayWidgetManager.hasRoundCover1) {
                            coverBitmaps[CoverStyle.RoundCover1] =
                                BitmapUtils.roundCorners(
                                    12,
                                    BitmapUtils.centerCrop(
                                        coverBitmap
                                            ?: (ContextCompat.getDrawable(
                                                AppContext.getAppContext(), R.drawable.icon_music_default
                                            ) as BitmapDrawable).toBitmap(), dpIntToPx(124), dpIntToPx(124)
                                    )
                                )
                        }

                        // Cropped to 160 by 80 dp, a 2:1 shape.
                        if (MusicPlayWidgetManager.hasRoundCover2) {
                            coverBitmaps[CoverStyle.RoundCover2] =
                                BitmapUtils.roundCorners(
                                    8,
                                    BitmapUtils.centerCrop(
                                        coverBitmap
                                            ?: (ContextCompat.getDrawable(
                                                AppContext.getAppContext(), R.drawable.icon_music_default
                                            ) as BitmapDrawable).toBitmap(), dpIntToPx(160), dpIntToPx(80)
                                    )
                                )
                        }
                        // Refreshes only if the track is still current after all the bitmaps are
                        // built.
                        if (this@MusicPlayWidgetViewModel.playInfo?.id == playInfo.id) {
                            MusicPlayWidgetManager.sendActionToAllWidget(playInfo.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends no widget refresh itself; the favourite flag in widgetState only changes through the
     * collectStateLiveData collector in init.
     */
    fun toggleCollect(id: String) {
        viewModelScope.launch {
            FavoritePlaylistStore.toggleCollect(id)
        }
    }
}
