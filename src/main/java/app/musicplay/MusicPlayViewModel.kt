/*
 * Holds the state of the music player page and turns its UI events into playback, dialog,
 * navigation and analytics actions. The init block starts collectors on MusicController and other
 * flows, which copy the playing song, queue, play state, position, progress, loop mode and
 * listen-together state into Compose state holders; the page reads these holders through getters.
 * handleAction is the single entry point for events. Transport events first call
 * tryResumePlayback, which starts the song if the player is not loaded, and act only when it did
 * not. A drag or skip must call updateProgress before seekToProgress, because the seek reads the
 * progress that updateProgress stored.
 */
package app.musicplay

import com.raldanor.musicplayer.R
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.raldanor.musicplayer.config.AdvancedFunctionListConfig
import com.raldanor.musicplayer.entity.ChatInfoMsg
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicService
import com.raldanor.musicplayer.ui.music.play.DialogViewState
import android.view.View

import ads2.AdItem
import app.music.ui.PlayingViewState
import app.music.ui.ProgressState
import app.music.MusicController
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import app.config5.AppConfig
import app.util.AppScopes
import app.util.DeviceSettings
import app.util.NetworkMonitor
import app.util.ToastUtils
import app.config.CoolModeListProvider
import app.config.LockStyleListProvider
import app.config.PlayStyleListProvider
import app.config.SoundEffectsListProvider
import app.config.ThemeListProvider
import app.dallezo.AppPrefs
import app.dallezo.DalleZoManager
import app.dallezo.DalleZoRandomMatchManager
import app.dallezo.PlayerThemes
import app.playlist.FavoritePlaylistStore
import app.library.MediaLibrary
import personalise.PersonaliseDownloader
import app.style.PlayerStyles
import app.intent2.HomePagerRouter
import app.intent2.formatDuration
import app.edit.RowTitleAction
import app.compose.getLocalizedString
import app.compose.logDebug
import app.common.runSafely
import ads2.AdManager
import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import kotlin.math.max
import kotlin.math.min

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lives as long as the page's ViewModel scope. onCleared destroys both ad items.
 */
class MusicPlayViewModel : ViewModel() {
    /**
     * Passed as the source of most analytics reports sent from here.
     */
    var source: String? = null
    /**
     * One-shot tag read by consumeSizeFlag, which clears it, so only the next reported event
     * carries it.
     */
    var sizeFlag: Boolean? = null
    private var rotation = 0f
    /**
     * Weak reference to the cover's rotation animation. getRotation falls back to 0 once the
     * animation is gone.
     */
    var rotationRef: WeakReference<Animatable<Float, AnimationVector1D>>? = null
    /**
     * Set true by updateProgress and false by seekToProgress, so it is true only between a drag
     * step and its commit.
     */
    var isDragging = false
    // A state, so that the page follows the song. It starts at the playing song: the first update runs on IO while
    // the page that made this view model may still be composing, and that page would miss the change.
    var playInfo: MusicPlayInfo? by mutableStateOf(MusicController.playInfoFlow().value)
    /**
     * Last position from positionFlow, in milliseconds. It is the base for the pause duration
     * report and for the rewind and fast-forward offsets.
     */
    var positionMs = 0L
    /**
     * Target of the Repeat event. While it is null, Repeat does nothing beyond its network check.
     */
    var roomPlayState: RoomPlayState? = null
    internal val playerStateHolder = mutableStateOf(MusicPlayViewState())
    private val dialogStateHolder = mutableStateOf(DialogViewState())
    internal val statusHolder = mutableStateOf(PlayingViewState())
    internal val pageStateHolder = mutableStateOf(ProgressState())
    private val visibleHolder = mutableStateOf(true)

    /**
     * Set by the Search event just before the lyrics search page opens, so that page can read the
     * song name and artist.
     */
    var extraTitle: String = ""
    var extraSubtitle: String = ""

    internal val progressHolder = mutableStateOf(DetailProgressViewState())

    /**
     * A snapshot list, so the page recomposes when the queue changes. It is replaced in full on
     * every emission of the room flow.
     */
    private val playInfoList = androidx.compose.runtime.snapshots.SnapshotStateList<MusicPlayInfo>()

    internal val titleHolder = mutableStateOf("")
    private val isFullPlayerHolder = mutableStateOf(false)
    private val pageTagHolder = mutableStateOf("play_details")
    val nativeAd: AdItem by lazy { AdItem() }
    private val bannerAd: AdItem by lazy { AdItem() }
    /**
     * Read once on first access. A later change in AdManager is not seen by this instance.
     */
    val isAdFree: Boolean by lazy { AdManager.isAdFree() }

    private val listStateHolder = mutableStateOf(androidx.compose.ui.unit.Dp(0f))
    private val pageIndexHolder = mutableStateOf(0)

    var hostViewRef: WeakReference<androidx.compose.foundation.pager.PagerState>? = null
    var guideKey = ""
    var ltMsgViewRef: WeakReference<View>? = null

    /**
     * Emptied every time the media library live data emits.
     */
    internal val pendingIds = LinkedHashSet<String>()
    /**
     * The initializer reads playerState, which reads playerStateHolder. This declaration must stay
     * below playerStateHolder, or that holder would still be unset when this line runs.
     */
    private val playStyleHolder = mutableStateOf(PlayerStyles.iconOf(playerState.playerStyle))

    /**
     * Filled only by ShowDalleZoDisplayMsgView while the play page or mini player is shown.
     * chatCount counts each such show.
     */
    private val chatMsgs = ArrayList<ChatInfoMsg>()
    private val chatCount = mutableIntStateOf(0)

    private val shared by lazy { mutableStateOf(false) }

    /**
     * Read once, on first use. checkBackgroundPlay and the guide logic keep that first value even
     * if the preference changes later.
     */
    val isPlayStyleVisible: Boolean by lazy { AppPrefs.playStyleEnabled }

    /**
     * Every collector runs in viewModelScope and stops when the view model is cleared.
     * collectLatest cancels a slow handler when a newer value arrives.
     */
    init {
        viewModelScope.launch {
            MusicController.playInfoFlow().collectLatest {
                collectPlayInfo(it)
            }
        }
        viewModelScope.launch {
            // The play queue, which the mini bar pages through (songList).
            MusicController.getRoomFlow().collectLatest {
                // The queue is cleared and then refilled, so the list always mirrors the latest
                // emission exactly.
                playInfoList.clear()
                playInfoList.addAll(it)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            MusicController.playingStateFlow().collectLatest {
                // This write happens on the IO dispatcher and is guarded by a lock on the holder
                // itself.
                synchronized(statusHolder) { statusHolder.value = it }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            MusicController.positionFlow().collectLatest {
                positionMs = it
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            MusicController.progressStateFlow().collectLatest {
                pageStateHolder.value = it
            }
        }
        viewModelScope.launch {
            PlaybackHelper.playModeFlow.collectLatest {
                // Only loopMode changes; every other field of the current playerState is kept by
                // copy.
                playerStateHolder.value = playerState.copy(loopMode = it)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            FavoritePlaylistStore.favoritesLiveData.asFlow().collectLatest {
                // The emitted favorites are not used. Each change simply reruns favoriteCheck for
                // this view model.
                favoriteCheck(this@MusicPlayViewModel)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            MusicController.lyricFlow().collectLatest {
                titleHolder.value = it
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            MediaLibrary.liveData().asFlow().collectLatest {
                // Any change in the media library discards the collected pending ids.
                pendingIds.clear()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            runSafely {
                // Runs once, in this same coroutine, before the network collector below starts.
                checkBackgroundPlay()
            }
            NetworkMonitor.netChangeFlow().collectLatest {
                // Only a change to connected (true) triggers a reload of the room through the
                // Repeat event.
                if (it) {
                    handleAction(PlayerUiEvent.Repeat)
                }
            }
        }
        viewModelScope.launch {
            DalleZoManager.stateFlow.collectLatest {
                // Redraws the listen-together message view, if it still exists, before the new
                // state is handled.
                ltMsgViewRef?.get()?.invalidate()
                // The listen-together state drives the page's mode, its tips and the partner-left prompt.
                handlePlaybackState(it)
            }
        }
        if (!FavoritePlaylistStore.loaded) {
            // The flag is set before the load is launched, so view models created later do not
            // start a second load. The load runs on the app scope and outlives this view model.
            FavoritePlaylistStore.loaded = true
            AppScopes.getScope().launch(Dispatchers.IO) {
                FavoritePlaylistStore.load()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            coolModeStyle()
        }
    }

    /**
     * True only when the player style equals 25. Durations are then formatted by formatDuration in
     * that mode, and checkBackgroundPlay marks the guides as seen.
     */
    val isLiveMode: Boolean
        get() = playerState.playerStyle == 25

    /**
     * Works out the four start-up dialog flags off the main thread. It then applies them together
     * in one copy of dialogState on Main, so the page never sees a partial set.
     */
    private suspend fun checkBackgroundPlay() {
        if (isLiveMode) {
            // Clearing this preference makes the lyrics-tips flag below false in live mode.
            AppPrefs.showVisualizerAllRoundGuide = false
            AppPrefs.setVisualizerAllRoundGuideShown()
            AppPrefs.setMusicPlayerPageGuideShown()
            MusicPreferences.showStyleUpdateGuide = false
            AppPrefs.updateStyleGuideStep(4)
        }
        val shouldShowLimitLyricsPlayTips = if (isPlayStyleVisible) {
            AppPrefs.showVisualizerAllRoundGuide
        } else {
            false
        }

        // Example: with the play style visible and the all-round guide pending, the lyrics tips
        // become true, this flag becomes false and the guide step moves to 4. This way the lyrics
        // tips and the style guide never show together.
        val shouldShowVisualizerAllRoundGuide = when {
            shouldShowLimitLyricsPlayTips -> {
                AppPrefs.updateStyleGuideStep(4)
                false
            }
            isPlayStyleVisible -> {
                AppPrefs.showDravoVoUpdateStyleGuide == 2
            }
            else -> false
        }

        // True when either guide above is shown.
        val showDravoVoUpdateStyleGuide = shouldShowLimitLyricsPlayTips ||
                shouldShowVisualizerAllRoundGuide

        // The battery-optimization check applies only on Android M and later. On older versions
        // this dialog is never shown.
        val shouldShowBackgroundPlayPermissionDialog = if (DeviceSettings.isAndroidMOrLater()) {
            AppPrefs.showBackgroundPlayPermissionDialog &&
                    !DeviceSettings.isBatteryOptimizationIgnored()
        } else {
            false
        }

        withContext(Dispatchers.Main) {
            setDialogState(
                dialogState.copy(
                    showDravoVoUpdateStyleGuideDialog = showDravoVoUpdateStyleGuide,
                    showLyricsGuide = shouldShowLimitLyricsPlayTips,
                    showStyleUpdateGuide = shouldShowVisualizerAllRoundGuide,
                    showBackgroundPlayDialog = shouldShowBackgroundPlayPermissionDialog
                )
            )
        }
        // The dialog is shown once: the preference is cleared and the show is reported only after
        // the flag has been set.
        if (shouldShowBackgroundPlayPermissionDialog) {
            AppPrefs.showBackgroundPlayPermissionDialog = false
            AnalyticsEvents.report("background_play_win_show")
        }
    }

    /**
     * Counts the available play styles and starts a download of the current style when
     * PlayerThemes.checkThemeFiles returns 0. After two seconds it compares the count with the
     * stored amount to decide on the "new" icon, refreshes the style icon and stores the count.
     */
    private suspend fun coolModeStyle() {
        var styleCount: Int
        if (PlayerThemes.checkThemeFiles(AppPrefs.playerStyle) == 0) {
            val playStyleConfig: Lazy<AdvancedFunctionListConfig> = lazy(PlayStyleListProvider)
            lazy(CoolModeListProvider)
            lazy(ThemeListProvider)
            lazy(LockStyleListProvider)
            lazy(SoundEffectsListProvider)
            val list = playStyleConfig.value.functionList
            styleCount = list.size
            // Matches either the remote or the single key against the current style id written as
            // a string.
            val handledItem = list.firstOrNull { bean ->
                bean.remote?.key == AppPrefs.playerStyle.toString() ||
                        bean.single?.key == AppPrefs.playerStyle.toString()
            }
            if (handledItem != null) {
                val selectedItem = AdvancedFunctionItems.from(handledItem)
                // The item is marked as downloading at progress 0 before it is handed to
                // PersonaliseDownloader, together with viewModelScope.
                selectedItem.isDownloading = mutableStateOf(true)
                selectedItem.needDownload = mutableStateOf(false)
                selectedItem.progress = mutableStateOf(0f)
                PersonaliseDownloader.currentItem = selectedItem
                PersonaliseDownloader.download(viewModelScope, selectedItem) {}
            }
        } else {
            // -1 means the count is not known yet. It is filled after the delay below.
            styleCount = -1
        }
        delay(2000)
        if (styleCount == -1) {
            val playStyleConfig: Lazy<AdvancedFunctionListConfig> = lazy(PlayStyleListProvider)
            lazy(CoolModeListProvider)
            lazy(ThemeListProvider)
            lazy(LockStyleListProvider)
            lazy(SoundEffectsListProvider)
            styleCount = playStyleConfig.value.functionList.size
        }
        val styleAmount = MusicPreferences.playerStyleAmount
        // Example: a stored amount of 10 with 12 styles now, or no stored amount (-1), turns the
        // "new" icon on. A count of 10 against 10 leaves it as it is.
        if (styleAmount == -1 || styleAmount < styleCount) {
            MusicPreferences.showPlayerNewIcon = true
        }
        runSafely {
            playStyleHolder.value = PlayerStyles.iconOf(playerState.playerStyle)
        }
        // The next start compares against this stored count.
        MusicPreferences.playerStyleAmount = styleCount
    }

    val pageTag: String get() = pageTagHolder.value

    /** Colours the page after the song's cover (its background colour and gradient). */
    suspend fun loadCover(cover: String) {
        app.dallezo.CoverImageSaver.loadWithCallback(cover) { backgroundColor, brush ->
            viewModelScope.launch(Dispatchers.Main) {
                playerStateHolder.value = playerState.copy(backgroundColor = backgroundColor, brush = brush)
            }
        }
    }

    /** The sleep timer's countdown shown on the player ("" when no timer runs). */
    val sleepTimerText: String get() = titleHolder.value

    /** The page the player was opened from, as its events report it. */
    val pageSource: String get() = pageTag
    /**
     * Each writer copies the current value and changes only its own fields.
     */
    var playerState: MusicPlayViewState
        get() = playerStateHolder.value
        set(value) {
            playerStateHolder.value = value
        }

    val progress: DetailProgressViewState get() = progressHolder.value

    /**
     * Seeks to duration × progress. Example: a duration of 200000 ms at progress 0.25 seeks to
     * 50000 ms. If the player is not loaded, the song is started instead and no seek happens.
     */
    fun seekToProgress(fromUser: Boolean) {
        isDragging = false
        if (tryResumePlayback()) {
            return
        }
        // A missing song gives a duration of 1, so the seek target stays at most 1.
        val completely = playInfo?.duration ?: 1L
        MusicController.seekTo((completely * progress.progress).toInt(), false)
        if (fromUser) {
            AnalyticsEvents.report("drag_progress", source = source)
        }
    }

    /**
     * Moves the bar without seeking. Example: a duration of 200000 ms at f = 0.5 shows the time
     * for 100000 ms.
     */
    fun updateProgress(f: Float) {
        if (isDragging.not()) {
            isDragging = true
        }
        progressHolder.value = progress.copy(
            curPlayTime = ((playInfo?.duration ?: 1L) * f).toLong().formatDuration(isLiveMode),
            progress = f
        )
    }

    /**
     * Returns true when it had to start the song. Callers then skip their own action, because the
     * player had nothing loaded to act on.
     */
    fun tryResumePlayback(): Boolean {
        // A local copy of the delegated state, so the null check holds for the play call.
        val playInfo = playInfo
        if (playInfo != null && !playerStatus.isLoaded) {
            MusicController.play(playInfo)
            return true
        }
        return false
    }

    /**
     * Names the play modes as they appear in the "mode" report.
     */
    private companion object {
        const val STYLE_SINGLE_CYCLE = "single_cycle"
        const val STYLE_LIST_LOOP = "list_loop"
        const val STYLE_LIST_SHUFFLE = "list_shuffle"
    }

    val isFullPlayer: Boolean get() = isFullPlayerHolder.value

    val dialogState: DialogViewState get() = dialogStateHolder.value

    val playerStatus: PlayingViewState
        get() = statusHolder.value

    /** The mini bar's state: the playing song's index in songList, whether it plays, shown. */
    val data: PlayingViewState
        get() = statusHolder.value

    /** The play queue the bar pages through. */
    val songList: List<MusicPlayInfo>
        get() = playInfoList

    val progressState: androidx.compose.runtime.State<ProgressState>
        get() = pageStateHolder

    fun setDialogState(state: DialogViewState) {
        dialogStateHolder.value = state
    }

    /** Rewrites the page's dialog state (e.g. closing the more menu). */
    fun updatePlayerState(update: DialogViewState.() -> DialogViewState) = setDialogState(dialogState.update())

    fun getRotation(): Float {
        val ref = rotationRef
        val r = if (ref != null) {
            ref.get()?.value ?: 0f
        } else 0f
        // Keeps the angle within one turn. For example, 725 becomes 5.
        return r % 360
    }

    /**
     * Maps true to "big", false to "small" and null to "". It clears the flag in every case.
     */
    fun consumeSizeFlag(): String {
        val cfg = sizeFlag
        return when {
            cfg == null -> ""
            cfg -> "big"
            else -> "small"
        }.also { sizeFlag = null }
    }

    override fun onCleared() {
        nativeAd.destroy()
        bannerAd.destroy()
    }

    /**
     * The banner ad slot of the player page.
     */
    val playDetailAd = app.ui.widget.FolderUiState()

    /**
     * Opens or closes the dialog or page a UiRequest names (see handleAction).
     */
    fun dispatch(request: PlayerUiEvent) = handleAction(request)

    /**
     * The personalise hub moved to another tab: the player page takes up the style chosen there
     * (as when its own style page closes).
     */
    suspend fun onPersonaliseTabChanged(tab: personalise.PersonaliseTab) {
        withContext(Dispatchers.Main) {
            playerStateHolder.value = playerState.copy(pageStyle = AppPrefs.playerStyle)
            playStyleHolder.value = PlayerStyles.iconOf(playerState.playerStyle)
        }
    }

    fun handleAction(action: PlayerUiEvent) {
        when (action) {
            is UiRequest -> {
                // Sets the Boolean property of DialogViewState named by the request.
                runCatching {
                    val field = dialogState::class.java.getDeclaredField(action.name)
                    if (field.type == Boolean::class.javaPrimitiveType) {
                        field.isAccessible = true
                        // The reflected write goes into a new copy, and that copy is then set as
                        // the new state. The previous state object is left unchanged, and readers
                        // of the holder see a new value.
                        val newState = dialogState.copy()
                        field.setBoolean(newState, action.show)
                        setDialogState(newState)
                        // The in-page ad is allowed again when the request closes its dialog.
                        HomePagerRouter.setMusicInAdShown(action.show.not())
                        action.dispatch(action.show, pageTag)
                    }
                    // Logs even when the field is missing or is not a Boolean; in those cases the
                    // state is left unchanged.
                    logDebug(dialogState.toString(), "MusicPlayDialogAction")
                }.exceptionOrNull()?.let {
                    // In debug builds a bad field name rethrows. In other builds it is dropped
                    // with no change.
                    if (AppConfig.isDebug()) {
                        throw it
                    }
                }
            }
            PlayerUiEvent.Stop -> {
                if (tryResumePlayback().not()) {
                    // Reports a pause with the position in whole seconds (for example, 65400 ms
                    // becomes 65), or a play, before toggling.
                    if (playerStatus.isPlaying) {
                        AnalyticsEvents.report(
                            "pause",
                            page = pageTag,
                            duration = positionMs / 1000,
                            source = source,
                            size = consumeSizeFlag()
                        )
                    } else {
                        AnalyticsEvents.report(
                            "play",
                            page = pageTag,
                            source = source,
                            size = consumeSizeFlag()
                        )
                    }
                    MusicController.togglePlay()
                }
            }
            PlayerUiEvent.SleepTimerEvent -> {
                // The size flag is consumed here, on the caller's thread, before the mode switch
                // runs on the app scope.
                val size = consumeSizeFlag()
                AppScopes.getScope().launch {
                    PlaybackHelper.switchPlayMode()
                    val value = PlaybackHelper.getPlayMode()
                    AnalyticsEvents.report(
                        "mode",
                        mode = when (value) {
                            // Mode 2 is reported as single cycle, 3 as shuffle, and any other
                            // value as list loop.
                            2 -> STYLE_SINGLE_CYCLE
                            3 -> STYLE_LIST_SHUFFLE
                            else -> STYLE_LIST_LOOP
                        },
                        source = source, size = size
                    )
                }
            }
            PlayerUiEvent.Next -> {
                if (tryResumePlayback().not()) {
                    MusicController.playNext()
                    AnalyticsEvents.report(
                        "next",
                        page = pageTag,
                        source = source,
                        size = consumeSizeFlag()
                    )
                }
            }
            PlayerUiEvent.Previous -> {
                if (tryResumePlayback().not()) {
                    MusicController.playPrevious()
                    AnalyticsEvents.report(
                        "pre",
                        page = pageTag,
                        source = source,
                        size = consumeSizeFlag()
                    )
                }
            }
            is PlayerUiEvent.SeekAction -> {
                updateProgress(action.percent)
            }
            PlayerUiEvent.Share -> {
                // Commits the dragged position and reports it as a user drag.
                seekToProgress(true)
            }
            is PlayerUiEvent.Tap -> {
                val info = playInfo
                // Without a playing song, the tap does nothing. Otherwise the favorite toggle runs
                // on viewModelScope.
                if (info != null) {
                    viewModelScope.launch {
                        FavoritePlaylistStore.toggle(info)
                    }
                }
            }
            is PlayerUiEvent.HideLyricsGuide -> {
                // true closes the second guide and false closes the first. Both mark their guide
                // as seen and allow the ad again.
                if (action.show) {
                    guideKey = "sec_guide"
                    setDialogState(dialogState.copy(showLyricsGuideSecond = false))
                    AppPrefs.setMusicPlayerPageGuideShown()
                } else {
                    guideKey = "first_guide"
                    setDialogState(dialogState.copy(showLyricsGuide = false))
                    AppPrefs.setVisualizerAllRoundGuideShown()
                }
                HomePagerRouter.setMusicInAdShown(true)
            }
            is PlayerUiEvent.Search -> {
                extraTitle = action.songName
                extraSubtitle = action.artist
                // Goes through the UiRequest branch, which sets the lyrics search page flag by
                // reflection.
                handleAction(UiRequest.ShowLyricsSearchPage(true))
            }
            is PlayerUiEvent.HasLyric -> {
                playerStateHolder.value = playerState.copy(hasLyric = action.has)
            }
            is PlayerUiEvent.FullPlayerChanged -> {
                isFullPlayerHolder.value = action.isFull
            }
            is PlayerUiEvent.ShowMoreDialog -> {
                val show = action.show
                setDialogState(dialogState.copy(showMoreDialog = show))
                HomePagerRouter.setMusicInAdShown(!show)
            }
            is PlayerUiEvent.ShowPlayStylePage -> {
                val state = dialogState
                val playStyleState = dialogState.showPlayStylePage.copy(
                    from = action.from,
                    showPlayStyle = action.show,
                    formGuide = action.fromGuide
                )
                setDialogState(state.copy(showPlayStylePage = playStyleState))
                HomePagerRouter.setMusicInAdShown(action.show.not())
                if (action.show.not()) {
                    playerStateHolder.value =
                        playerState.copy(
                            pageStyle = AppPrefs.playerStyle
                        )
                    playStyleHolder.value = PlayerStyles.iconOf(playerState.playerStyle)
                } else {
                    AdManager.preload("player_style_reward")
                }
            }
            is PlayerUiEvent.ShowSelectFixInfoDialog -> {
                setDialogState(dialogState.copy(showSelectFixInfoDialog = action.show))
                playerStateHolder.value =
                    playerState.copy(showSelectFixInfoIcon = action.hideIcon.not())
            }
            PlayerUiEvent.Repeat -> {
                if (!NetworkMonitor.isNetworkAvailable()) {
                    ToastUtils.toast(
                        message = getLocalizedString(R.string.network_error_try_again),
                        forceShow = true
                    )
                    return
                }
                // The error is cleared and loading is shown before load(true) starts in the room
                // state's own scope. The job is kept on that state.
                roomPlayState?.let {
                    it.uiStateHolder.value = it.uiState.copy(isLoading = true, isError = false)
                    it.job = it.scope.launch {
                        it.load(true)
                    }
                }
            }
            is PlayerUiEvent.ShowMusicEditDialog -> {
                EditMetaHolder.editInfo = RowTitleAction.fromPlayInfo(action.audioInfo)
                EditMetaHolder.playActionList(true)
            }
            is PlayerUiEvent.FallBackProgress -> {
                val info = playInfo
                if (info != null) {
                    // Example: at position 30000 ms, stepping back 10 s gives 20000 ms; with a
                    // duration of 200000 ms that is progress 0.1. The result is clamped to the
                    // range 0 to 1 before seeking.
                    val beforeEndTime =
                        max(positionMs - action.seconds * 1000, 0L)
                    updateProgress(
                        min(
                            beforeEndTime.toFloat() / info.duration,
                            1f
                        )
                    )
                    seekToProgress(false)
                }
            }
            is PlayerUiEvent.Play -> {
                val onResult = {}
                val onFail = {}
                // Reset before the network check, so showRandomMatch below receives true unless
                // the flag is set again in between.
                DalleZoRandomMatchManager.matchCanceled = false
                if (!NetworkMonitor.isNetworkAvailable()) {
                    ToastUtils.toast(
                        message = getLocalizedString(R.string.network_error_try_again),
                        forceShow = true
                    )
                } else {
                    // The current song is saved and playback is stopped before the match starts.
                    DalleZoRandomMatchManager.lastPlayInfo = MusicController.currentSong()
                    PlaybackHelper.stopCurrent()
                    AudioPlayerManager.getInstance().pauseWithReason("app")
                    EditMetaHolder.showRandomMatch(!DalleZoRandomMatchManager.matchCanceled)
                    DalleZoRandomMatchManager.onResult = onResult
                    DalleZoRandomMatchManager.onFail = onFail
                    // The network observer is started only while the flag is unset. Any earlier
                    // observer job is cancelled first.
                    if (!DalleZoRandomMatchManager.netListenerRegistered) {
                        DalleZoRandomMatchManager.netListenerRegistered = true
                        DalleZoRandomMatchManager.netListenJob?.cancel(null)
                        DalleZoRandomMatchManager.netListenJob =
                            AppScopes.getScope().launch(Dispatchers.IO) {
                                DalleZoRandomMatchManager.observeNetwork()
                            }
                    }
                    // An earlier match job is cancelled before the new one starts, so this path
                    // runs one match at a time.
                    DalleZoRandomMatchManager.matchJob?.cancel(null)
                    DalleZoRandomMatchManager.matchJob =
                        AppScopes.getScope().launch(Dispatchers.IO) {
                            DalleZoRandomMatchManager.startMatch()
                        }
                }
            }
            is PlayerUiEvent.FastForwardProgress -> {
                val info = playInfo
                // Skipped when the bar is already at the end. Example: 190000 + 15000 = 205000 ms
                // over a duration of 200000 gives 1.025, which is clamped to 1.
                if (info != null && progress.progress != 1f) {
                    val afterStartTime =
                        (positionMs + action.seconds * 1000).toFloat() / info.duration
                    updateProgress(min(afterStartTime, 1f))
                    seekToProgress(false)
                }
            }
            PlayerUiEvent.Dismiss -> {
                // Dismissing asks for the listen-together exit tips instead of closing at once.
                handleAction(UiRequest.ShowDalleZoExitTips(true))
            }
            is PlayerUiEvent.ShowDalleZoDisplayMsgView -> {
                val musicPlayDialogShown = HomePagerRouter.playPageState().isShown
                val miniMusicPlayingPageShown = HomePagerRouter.miniPlayerState().isShown
                val isScreenDim =
                    musicPlayDialogShown || miniMusicPlayingPageShown
                // The message is kept and counted only while the play page or the mini player is
                // shown. Otherwise the event is dropped.
                if (isScreenDim) {
                    if (action.show) {
                        action.msgInfo?.let {
                            chatMsgs.add(it)
                        }
                    }
                    handleAction(UiRequest.ShowDalleZoDisplayMsgView(action.show))
                    if (action.show) {
                        chatCount.intValue = chatCount.intValue + 1
                    }
                }
            }
            is PlayerUiEvent.ShowSharePage -> {
                // Builds a fresh DialogViewState, so every other dialog flag returns to its
                // default.
                setDialogState(DialogViewState(showSharePage = Triple(action.show, action.shareType, pageTag)))
                HomePagerRouter.setMusicInAdShown(true)
            }
            is PlayerUiEvent.ShowAlbumPage -> {
                // Like the share page, this replaces the whole dialog state, closing any other
                // dialog.
                setDialogState(DialogViewState(showAlbumPage = Pair(action.show, action.name)))
                HomePagerRouter.setMusicInAdShown(action.show.not())
            }
            is PlayerUiEvent.ShowArtistPage -> {
                setDialogState(DialogViewState(showArtistPage = Pair(action.show, action.name)))
                HomePagerRouter.setMusicInAdShown(action.show.not())
            }
            is PlayerUiEvent.ShowPlayer -> {
                // Hiding drops the play page overlay at once; showing opens it as the app does.
                if (action.show) HomePagerRouter.navigate(app.intent2.MusicPlayPage.route)
                else HomePagerRouter.resetMusicInAdState()
            }
            else -> {}
        }
    }
}
