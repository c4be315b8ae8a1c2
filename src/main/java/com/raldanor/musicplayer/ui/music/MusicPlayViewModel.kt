/*
 * Backs the music play screen as an Android ViewModel whose Compose state mirrors the player and
 * drives the screen's dialogs. The init block starts collectors on MusicManager, PlaylistManager,
 * SleepManager and NetworkState flows, copying each emission into snapshot state the UI reads. UI
 * events arrive only through dispatchAction, which routes them to private handlers or edits
 * dialogViewState directly, and often sets PlaybackState's forceUpdateFullMSG flag. The progress
 * bar works as a pair: seeking shows the dragged position and blocks playback updates through
 * isSeeking, and seekTo clears that flag and applies the seek. initPlayPage must run each time the
 * page is shown, because it resets per-visit state and schedules the guide check, the ads and the
 * download guide.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicPlayViewModel : ViewModel() {
    /**
     * Last position from progressFlow, stored even while the user drags the bar; togglePlay logs
     * it divided by 1000 when pausing.
     */
    private var curPosition = 0L
    /**
     * Pending delayed show of the download guide; it is cancelled before a new one starts, so at
     * most one scheduled show is live.
     */
    private var downloadGuideJob: Job? = null
    /**
     * True between the first seeking call and seekTo; while set, the progress collector stores
     * curPosition but leaves both progress states alone.
     */
    private var isSeeking = false
    /**
     * Null until playInfoFlow first emits; restartPlay and toggleCollect do nothing while it is
     * null, and duration maths falls back to 1.
     */
    var playInfo: MusicPlayInfo? = null
    var rotationAngle = 0f
    var viewState by mutableStateOf(PlayViewState())
    var dialogViewState by mutableStateOf(DialogViewState())
    var playingViewState by mutableStateOf(PlayingViewState())
    var playingProgressViewState by mutableStateOf(PlayingProgressViewState())
    var downloadGuideViewState by mutableStateOf(DownloadGuideViewState())
    var hasNetwork by mutableStateOf(true)
    var searchName = ""
    var searchSinger = ""
    var detailProgressViewState by mutableStateOf(DetailProgressViewState())
    /**
     * Replaced in full on every listFlow emission, so it always mirrors the latest list rather
     * than adding to it.
     */
    val truePlayingQueue: SnapshotStateList<MusicPlayInfo> = mutableStateListOf()
    var sleepTime by mutableStateOf("")
    var hasStartSleep by mutableStateOf(false)
    /**
     * Source tag passed to the tracking logs; initPlayPage overwrites it on every page show.
     */
    var page = "play_details"
    val bannerAd: BannerAd by lazy { BannerAd("play_detail_banner") }
    var curPage by mutableStateOf(0)
    private val abConfig: AbConfig by lazy { AbConfig.get() }

    /**
     * Every collector runs in viewModelScope, so all of them stop when the ViewModel is cleared;
     * each keeps only its newest value through collectLatest.
     */
    init {
        viewModelScope.launch {
            MusicManager.playInfoFlow().collectLatest {
                playInfo = it
            }
        }

        // Collected on IO but written on Main, so the playState change reaches Compose state from
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            MusicManager.playIndexFlow().collectLatest {
                withContext(Dispatchers.Main) {
                    playingViewState = playingViewState.copy(playState = it)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            MusicManager.progressFlow().collectLatest { position ->
                curPosition = position
                // While the user drags the progress bar, the dragged position is shown instead
                if (!isSeeking) {
                    // Progress is a fraction of the duration: position 30000 with duration 120000
                    // gives 0.25 for both the mini bar and the detail seek value.
                    val duration = playInfo?.duration ?: 1L
                    val progress = position.toFloat() / duration
                    playingProgressViewState = PlayingProgressViewState(progress)
                    detailProgressViewState = detailProgressViewState.copy(
                        current = getMSDurationText(position),
                        seek = progress
                    )
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            MusicManager.playingFlow().collectLatest {
                withContext(Dispatchers.Main) {
                    playingViewState = playingViewState.copy(isPlaying = it)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            MusicManager.modeFlow().collectLatest {
                viewState = viewState.copy(loopMode = it)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            PlaylistManager.playlistLiveData().asFlow().collectLatest {
                viewState = viewState.copy(playlists = it)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            MusicManager.listFlow().collectLatest {
                // Clear then addAll, so the list ends up equal to the emitted list with nothing
                // left from the previous one.
                truePlayingQueue.clear()
                truePlayingQueue.addAll(it)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            SleepManager.sleepTimeLiveData().asFlow().collectLatest {
                sleepTime = it
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            NetworkState.stateFlow().collectLatest {
                hasNetwork = it
            }
        }

        // The result comes back through playlistLiveData, which the collector above copies into
        // viewState.playlists.
        PlaylistManager.requestAllPlaylist()
    }

    /**
     * True only when the platform check passes, background play is still enabled in settings and
     * the background permission is missing.
     */
    private fun canShowPlayBackPermissionDialog(): Boolean {
        if (!PermissionUtils.isAndroidOrAbove()) return false
        if (!SettingsStore.backgroundPlayEnabled) return false
        return !PermissionUtils.hasBackgroundPermission()
    }

    /**
     * Decides which one-time guides to show, marks the shown ones as used in SettingsStore so
     * later visits skip them, and then sets forceUpdateFullMSG.
     */
    private suspend fun checkShowGuide() {
        val newStyleGuide = SettingsStore.newStyleGuide
        // The new style guide takes priority: while it is pending, neither the play guide nor the
        // permission dialog is shown.
        val isShowPlaybackPermission = canShowPlayBackPermissionDialog() && !newStyleGuide
        withContext(Dispatchers.Main) {
            dialogViewState = dialogViewState.copy(
                isShowPlayGuide = SettingsStore.showPlayGuide && !newStyleGuide,
                isShowPlaybackPermission = isShowPlaybackPermission,
                isShowSwipeGuide = SettingsStore.swipeGuideStatus == 2,
                isShowLyricsGuide = SettingsStore.lyricsGuideStatus == 2,
                isShowVolumeGuide = SettingsStore.volumeGuideStatus == 3,
                isShowNewStyleGuide = newStyleGuide
            )

            // force stays true only when no play, swipe or new style guide is shown; the lyrics
            // and volume guides are marked used but leave it true. Example: swipe status 2 shows
            // the swipe guide, moves the status to 4 and sets force to false.
            var force = true
            if (dialogViewState.isShowPlayGuide) {
                SettingsStore.showPlayGuide = false
                force = false
            }
            if (dialogViewState.isShowSwipeGuide) {
                SettingsStore.swipeGuideStatus = 4
                force = false
            }
            if (dialogViewState.isShowLyricsGuide) {
                SettingsStore.lyricsGuideStatus = 4
            }
            if (dialogViewState.isShowVolumeGuide) {
                SettingsStore.volumeGuideStatus = 4
            }
            if (dialogViewState.isShowNewStyleGuide) {
                SettingsStore.newStyleGuide = false
                force = false
            }
            PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = force))
        }

        // Clearing backgroundPlayEnabled makes canShowPlayBackPermissionDialog return false from
        // then on, so this dialog appears once.
        if (isShowPlaybackPermission) {
            SettingsStore.backgroundPlayEnabled = false
            TrackingLogger.log("background_play_win_show")
        }
    }

    /**
     * An empty url returns at once; otherwise colour loading runs on IO and is handed
     * viewModelScope for its own work.
     */
    private fun getBitmapColor(url: String) {
        if (url.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            MusicCoverColorMap.loadBitmapColor(url, viewModelScope)
        }
    }

    private fun hideDownloadGuide() {
        if (downloadGuideViewState.isShow) {
            downloadGuideViewState = downloadGuideViewState.copy(isShow = false)
        }
    }

    /**
     * The banner loads only once the play guide flag is cleared, while both ad placements are
     * requested on every call.
     */
    private fun loadAd() {
        if (!SettingsStore.showPlayGuide) {
            AdManager.loadBanner("")
        }
        AdRequester.request("play_detail_banner")
        AdRequester.request("music_exit_interstitial")
    }

    /**
     * When the item is in the restarting state, replays the current playInfo and returns true so
     * the caller skips its own action; it returns false when playInfo is null or no restart is
     * pending.
     */
    private fun restartPlay(): Boolean {
        val latestPlayInfo = playInfo ?: return false
        if (playingViewState.isRestarting) {
            MusicManager.play(latestPlayInfo, false)
            return true
        }
        return false
    }

    private fun seekTo() {
        this.isSeeking = false
        // restartPlay replays the current item and returns true whenever playInfo is set and
        // isRestarting is true, and the seek itself is then skipped. isSeeking is cleared on the
        // line above first, so progress updates resume on either path.
        if (restartPlay()) return
        // The target is duration times the dragged fraction, truncated to Int: duration 200000
        // with seek 0.5 seeks to 100000.
        MusicManager.seekTo(((playInfo?.duration ?: 1L) * detailProgressViewState.seek).toInt())
        TrackingLogger.log("drag_progress")
    }

    /**
     * Called repeatedly during a drag; it shows the time for the dragged fraction (0.25 of 120000
     * shows the text for 30000) while the progress collector holds off.
     */
    private fun seeking(seek: Float) {
        if (!isSeeking) {
            this.isSeeking = true
        }
        detailProgressViewState = detailProgressViewState.copy(
            current = getMSDurationText(((playInfo?.duration ?: 1L) * seek).toLong()),
            seek = seek
        )
    }

    /**
     * Logs the state before toggling, so a playing item logs pause with the position and a paused
     * one logs play.
     */
    private fun togglePlay() {
        if (restartPlay()) return
        if (playingViewState.isPlaying) {
            TrackingLogger.log("pause", page, curPosition / 1000)
        } else {
            TrackingLogger.log("play", page)
        }
        MusicManager.togglePlay()
    }

    /**
     * Resets the per-visit fields to their starting values; only the play_details source runs the
     * guide check and loads ads.
     */
    fun initPlayPage(from: String = "play_details") {
        page = from
        searchName = ""
        searchSinger = ""
        rotationAngle = 0f
        viewState = viewState.copy(showStyleAnim = false)
        downloadGuideViewState = DownloadGuideViewState()
        // Pending requests from the launcher are consumed once
        val showQuality = PlayPageLauncher.showQuality
        PlayPageLauncher.showQuality = false
        val showDownload = PlayPageLauncher.showDownload
        PlayPageLauncher.showDownload = false
        // A fresh DialogViewState is built here, so every dialog flag not passed falls back to its
        // default and any dialog left open from a previous visit is closed.
        dialogViewState = DialogViewState(
            fromPage = from,
            isShowDownload = showDownload,
            isShowQuality = showQuality
        )
        hasStartSleep = SleepManager.isStarted()
        if (from == "play_details") {
            // The guide check waits 400 ms on IO and then runs checkShowGuide.
            viewModelScope.launch(Dispatchers.IO) {
                delay(400)
                checkShowGuide()
            }
            loadAd()
        }
        postShowDownloadGuide()
        TrackingLogger.logPageShow(
            "play_page_show",
            style = getPlayerStyleName(viewState.playerStyle),
            page = page
        )
    }

    /**
     * Shows the guide only for online music with network access and no VIP, when PlaybackState
     * reports a true playing item; any other case hides it.
     */
    fun postShowDownloadGuide(delayShow: Boolean = true) {
        if (PlaybackState.pageState().hasTruePlayingInfo) {
            val playInfo = playInfo
            // Only online music can be downloaded, and only with network and without VIP
            if (playInfo != null && playInfo.isOnlineMusic() && NetChecker().check() && !AdManager.isVip()) {
                // With the playlist open, the guide is tied to the current mediaId and scheduled
                // only when it is not already visible.
                if (PlaybackState.pageState().playlistShow) {
                    downloadGuideViewState = downloadGuideViewState.copy(audioId = playingViewState.mediaId)
                    if (!downloadGuideViewState.isShow) {
                        // Cancelling first stops an earlier delayed show from firing after this
                        // one and flipping the state out of order.
                        downloadGuideJob?.cancel()
                        downloadGuideJob = viewModelScope.launch {
                            // With delayShow false the guide appears as soon as the coroutine
                            // runs, without the 1000 ms wait.
                            if (delayShow) delay(1000)
                            downloadGuideViewState = downloadGuideViewState.copy(isShow = true)
                        }
                    }
                    return
                }

                // The guide is shown again when another song starts playing
                if (playingViewState.mediaId != downloadGuideViewState.audioId && playingViewState.isPlaying) {
                    // The guide is hidden at once and re-shown after the delay, now linked to the
                    // new mediaId, so each new playing song gets its own guide.
                    downloadGuideViewState = downloadGuideViewState.copy(
                        isShow = false,
                        audioId = playingViewState.mediaId
                    )
                    downloadGuideJob?.cancel()
                    downloadGuideJob = viewModelScope.launch {
                        if (delayShow) delay(1000)
                        downloadGuideViewState = downloadGuideViewState.copy(isShow = true)
                    }
                }
                // When the song is unchanged or paused, the current visibility is kept rather than
                // hidden.
                return
            }
        }
        hideDownloadGuide()
    }

    /**
     * True only for player style 2 while the style page flag is set.
     */
    fun showThirdPageStyleFullPage(): Boolean {
        return viewState.playerStyle == 2 && dialogViewState.isShowStylePage
    }

    private fun playNext() {
        if (restartPlay()) return
        MusicManager.next()
        TrackingLogger.log("next", page)
    }

    private fun playPre() {
        if (restartPlay()) return
        MusicManager.previous()
        TrackingLogger.log("pre", page)
    }

    private fun showAddToPlaylistDialog(show: Boolean) {
        dialogViewState = dialogViewState.copy(isShowAddToPlaylist = show)
        if (show) TrackingLogger.log("addlist")
    }

    private fun showAutoStopDialog(show: Boolean) {
        dialogViewState = dialogViewState.copy(isShowAutoStop = show)
    }

    private fun showPlayList(show: Boolean) {
        dialogViewState = dialogViewState.copy(isShowPlayList = show)
        if (show) TrackingLogger.log("queue", page)
    }

    /**
     * The mode is read after switching, so the log records the new mode: 2 logs single_cycle, 3
     * logs list_shuffle, anything else logs list_loop.
     */
    private fun switchLoopMode() {
        MusicManager.switchMode()
        TrackingLogger.log("mode", modePropValue = when (MusicManager.mode()) {
            2 -> "single_cycle"
            3 -> "list_shuffle"
            else -> "list_loop"
        })
    }

    /**
     * Writes favor type 0 when the item is collected and 1 otherwise, reading isCollected when the
     * coroutine runs; on success it reloads all playlists so the playlists collector sees the
     * change.
     */
    private fun toggleCollect() {
        val latestPlayInfo = playInfo ?: return
        viewModelScope.launch {
            val result = DBController.updateMusicFavorType(
                latestPlayInfo,
                if (viewState.isCollected) 0 else 1
            )
            if (result) {
                PlaylistManager.requestAllPlaylist()
            }
        }
    }

    /**
     * Many branches open a full overlay and set forceUpdateFullMSG to the opposite of show, so the
     * flag is false while that overlay is up and true again once it closes.
     */
    fun dispatchAction(action: MusicPlayAction) {
        when (action) {
            MusicPlayAction.TogglePlay -> togglePlay()
            is MusicPlayAction.ShowPlayList -> showPlayList(action.show)
            MusicPlayAction.SwitchLoopMode -> switchLoopMode()
            MusicPlayAction.PlayNext -> playNext()
            MusicPlayAction.PlayPre -> playPre()
            is MusicPlayAction.Seeking -> seeking(action.seek)
            is MusicPlayAction.ShowAutoStop -> showAutoStopDialog(action.show)
            MusicPlayAction.SeekTo -> seekTo()
            is MusicPlayAction.ShowAddToPlaylist -> showAddToPlaylistDialog(action.show)
            is MusicPlayAction.ShowMore -> dialogViewState = dialogViewState.copy(isShowMore = action.show)
            is MusicPlayAction.ToggleCollect -> toggleCollect()
            is MusicPlayAction.ClosePlayGuide -> {
                dialogViewState = dialogViewState.copy(isShowPlayGuide = false)
                SettingsStore.showPlayGuide = false
                // Closing the play guide also clears its setting, so checkShowGuide will not show
                // it again.
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = true))
            }

            is MusicPlayAction.CloseSwipeGuide -> {
                dialogViewState = dialogViewState.copy(isShowSwipeGuide = false)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = true))
            }

            is MusicPlayAction.ShowPlaybackPermission ->
                dialogViewState = dialogViewState.copy(isShowPlaybackPermission = action.show)

            is MusicPlayAction.ShowMusicInfo ->
                dialogViewState = dialogViewState.copy(isShowMusicInfo = action.show)

            is MusicPlayAction.Search -> {
                searchName = action.songName
                searchSinger = action.singerName
                // Search stores the terms and then goes through SearchStart, which sets isSearch
                // and turns forceUpdateFullMSG off while searching.
                dispatchAction(MusicPlayAction.SearchStart(isSearch = true))
            }

            is MusicPlayAction.SearchStart -> {
                dialogViewState = dialogViewState.copy(isSearch = action.isSearch)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !action.isSearch))
            }

            is MusicPlayAction.ShowDelete -> dialogViewState = dialogViewState.copy(isShowDelete = action.show)
            is MusicPlayAction.SpeedChange -> {
                viewState = viewState.copy(
                    speedLevel = action.level
                )
            }

            is MusicPlayAction.ShowEqualizer -> {
                dialogViewState = dialogViewState.copy(isShowEqualizer = action.show)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !action.show))
            }

            is MusicPlayAction.ShowDetail -> dialogViewState = dialogViewState.copy(isShowDetail = action.show)
            is MusicPlayAction.ShowRingtone -> dialogViewState = dialogViewState.copy(isShowRingtone = action.show)
            is MusicPlayAction.ShowShare -> dialogViewState = dialogViewState.copy(isShowShare = action.show)
            is MusicPlayAction.Sleep -> hasStartSleep = action.hasStartSleep
            is MusicPlayAction.ShowRename -> dialogViewState = dialogViewState.copy(isShowRename = action.show)
            is MusicPlayAction.ShowSetCover -> dialogViewState = dialogViewState.copy(isShowSetCover = action.show)
            is MusicPlayAction.ShowGuideTip -> {
                // guideTip holds the show flag and the tip type; forceUpdateFullMSG turns false
                // only when a type 2 tip is shown, and stays true for other types.
                dialogViewState = dialogViewState.copy(guideTip = Pair(action.show, action.type))
                val showTip = action.show && action.type == 2
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !showTip))
            }

            is MusicPlayAction.ShowStyleDialog -> {
                // Opening the style dialog hides the mini player, requests the reward ad and
                // returns early; only closing goes on to apply the style saved in SettingsStore.
                dialogViewState = dialogViewState.copy(
                    styleDialog = dialogViewState.styleDialog.copy(action.show, action.from)
                )
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !action.show))
                PlaybackState.updatePageState(PlaybackState.pageState().copy(showMiniPlayer = !action.show))
                if (action.show) {
                    AdRequester.request("player_style_reward")
                    return
                }
                val oldStyle = viewState.currentStyle
                // The animation runs only when the saved style differs from the current one and
                // equals 2: current 1 with saved 2 animates, current 2 with saved 2 does not.
                val showStyleAnim = oldStyle != SettingsStore.playerStyle && SettingsStore.playerStyle == 2
                viewState = viewState.copy(
                    playerStyle = SettingsStore.playerStyle,
                    showStyleAnim = showStyleAnim
                )
            }

            is MusicPlayAction.ShowStylePage -> {
                dialogViewState = dialogViewState.copy(isShowStylePage = action.show)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !action.show))
                PlaybackState.updatePageState(PlaybackState.pageState().copy(showMiniPlayer = !action.show))
            }

            is MusicPlayAction.ShowLyrics -> dialogViewState = dialogViewState.copy(isShowLyrics = action.show)
            is MusicPlayAction.ShowLyricsSearch ->
                dialogViewState = dialogViewState.copy(isShowLyricsSearch = action.show)

            is MusicPlayAction.ShowLyricsGuide ->
                dialogViewState = dialogViewState.copy(isShowLyricsGuide = action.show)

            is MusicPlayAction.ShowSpeed -> {
                dialogViewState = dialogViewState.copy(isShowSpeed = action.show)
                if (action.show) {
                    TrackingLogger.log("speed_win_show", page)
                } else {
                    TrackingLogger.log("speed_win_close", page, value = MusicManager.speed().toString())
                }
            }

            is MusicPlayAction.ShowVolume -> dialogViewState = dialogViewState.copy(isShowVolume = action.show)
            is MusicPlayAction.ShowVolumeGuide ->
                dialogViewState = dialogViewState.copy(isShowVolumeGuide = action.show)

            is MusicPlayAction.ShowAudioEffect -> {
                // Showing the effect panel sets guideTip to false with type 2, and closing it sets
                // guideTip to true with type 2; forceUpdateFullMSG is set false either way.
                dialogViewState = dialogViewState.copy(
                    guideTip = Pair(!action.show, 2),
                    isShowAudioEffect = action.show
                )
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = false))
            }

            is MusicPlayAction.ShowAlbum -> dialogViewState = dialogViewState.copy(isShowAlbum = action.show)
            is MusicPlayAction.ShowArtist -> dialogViewState = dialogViewState.copy(isShowArtist = action.show)
            MusicPlayAction.CloseRateGuide -> {
                dialogViewState = dialogViewState.copy(isShowRateGuide = false)
                SettingsStore.showRateGuide = false
            }

            is MusicPlayAction.ShowFeedback -> dialogViewState = dialogViewState.copy(isShowFeedback = action.show)
            is MusicPlayAction.ShowDownload -> dialogViewState = dialogViewState.copy(isShowDownload = action.show)
            is MusicPlayAction.ShowQuality -> dialogViewState = dialogViewState.copy(isShowQuality = action.show)
            is MusicPlayAction.ShowSleepEnd -> dialogViewState = dialogViewState.copy(isShowSleepEnd = action.show)
            is MusicPlayAction.ShowBackground ->
                dialogViewState = dialogViewState.copy(isShowBackground = action.show)

            is MusicPlayAction.ShowTheme -> dialogViewState = dialogViewState.copy(isShowTheme = action.show)
            is MusicPlayAction.ShowCoverEdit -> {
                dialogViewState = dialogViewState.copy(isShowCoverEdit = action.show)
                // hideAnim turns the view animation off while this state is applied.
                viewState = viewState.copy(enableAnim = !action.hideAnim)
            }

            is MusicPlayAction.ShowLyricsStyle -> {
                // The selection index is reset to -1 on both open and close, so the panel starts
                // with nothing selected.
                LyricsStyleManager.selectedIndex().value = -1
                dialogViewState = dialogViewState.copy(isShowLyricsStyle = action.show)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !action.show))
            }

            is MusicPlayAction.ShowCutter -> {
                dialogViewState = dialogViewState.copy(isShowCutter = action.show)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = true))
            }

            is MusicPlayAction.ShowLyricsFont -> {
                LyricsStyleManager.selectedIndex().value = -1
                dialogViewState = dialogViewState.copy(isShowLyricsFont = action.show)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = !action.show))
            }

            is MusicPlayAction.ShowNewStyleGuide -> {
                dialogViewState = dialogViewState.copy(isShowNewStyleGuide = action.show)
                PlaybackState.update(PlaybackState.current().copy(forceUpdateFullMSG = true))
            }

            is MusicPlayAction.RequestPlaybackPermission -> {
                // Nothing happens unless the permission dialog is allowed; when it is, the tip
                // setting is cleared as the dialog opens.
                if (canShowPlayBackPermissionDialog()) {
                    dialogViewState = dialogViewState.copy(isShowPlaybackPermission = true)
                    SettingsStore.showPlaybackPermissionTip = false
                }
            }

            is MusicPlayAction.ShowVip -> dialogViewState = dialogViewState.copy(isShowVip = action.show)
            is MusicPlayAction.ShowVipSuccess ->
                dialogViewState = dialogViewState.copy(isShowVipSuccess = action.show)
        }
    }

    companion object
}
