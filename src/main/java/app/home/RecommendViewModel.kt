/*
 * Holds the Discover page's Compose snapshot state: song lists, the playlist card, dialog and
 * loading flags. Construction starts collecting the home tab index through
 * ConnectionStateCollector, which triggers the first load when the tab becomes active. Each fetch
 * queries AudioDataManager on Dispatchers.IO, then switches to Dispatchers.Main before touching
 * snapshot lists, so the UI reads them on the main thread. handleAction turns HomeAction values
 * into navigation, playback and analytics events. A pull to refresh reruns the fetches.
 */
package app.home

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.music.ui.UIAudioInfo
import news.NewsData
import datamanager.AudioDataManager
import app.music.MusicController
import app.util.AnalyticsEvents
import app.intent2.HomePagerRouter
import app.intent2.PlaylistDetailPage
import app.intent2.LastAddedPage
import app.intent2.MostPlayedPage
import app.intent2.RecommendRecentlyDetailPage
import app.util4.AppUtils
import app.compose.normalizeCoverName
import java.util.Collections
import app.state.LoadState

class RecommendViewModel : ViewModel() {
    /**
     * True when last week's query came back null or empty and the recommendations were drawn from
     * fallbackSongs instead.
     */
    var needsFallback = false
    /**
     * Set only by ConnectionStateCollector after the first activation; it gates the one-time load
     * and onThemeChanged.
     */
    var initialized = false
    var refreshJob: Job? = null
    /**
     * Holds whatever queryLastWeekAudio(10) returned, or at most 10 songs picked from
     * fallbackSongs.
     */
    val recommendSongs = SnapshotStateList<UIAudioInfo>()
    val cachedSongs = SnapshotStateList<UIAudioInfo>()
    // The recently played songs (the page's recently played section shows cachedSongs).
    val historyList: SnapshotStateList<UIAudioInfo> get() = cachedSongs
    internal val playlist = mutableStateOf(RecommendPlaylistData())
    /**
     * The playlist card's preview, at most three songs.
     */
    val playlistSongs = SnapshotStateList<UIAudioInfo>()
    val mostPlaySongs = SnapshotStateList<UIAudioInfo>()
    @JvmField internal val playlistDialog = mutableStateOf(RecommendViewState())
    /**
     * The pool addShuffledSongs draws from when last week's query is empty.
     */
    val fallbackSongs = SnapshotStateList<UIAudioInfo>()
    val loadFlags = RecommendReporterData()
    val showLoading = mutableStateOf(false)
    val networkState = mutableStateOf(VipViewState(false))
    val pendingItems = SnapshotStateList<NewsData>()
    val uiState = mutableStateOf(LoadState.LOADING)
    var selectedIndex = -1
    val isActive = mutableStateOf(false)

    init {
        // Collection lasts as long as viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            HomePagerRouter.listIndexState.collect(ConnectionStateCollector(this@RecommendViewModel))
        }
    }

    // Fills the recommendations with shuffled songs until there are 10 of them.
    private fun addShuffledSongs(items: SnapshotStateList<UIAudioInfo>, count: Int) {
        // count only has to be positive; the cap is fixed at 10. With 25 fallback songs, the first
        // 10 not already present are added. With 4, all 4 are added and the loop ends early.
        // Shuffling a copy leaves the source list's order unchanged.
        if (count > 0) {
            val shuffledList = items.toMutableList()
            Collections.shuffle(shuffledList)
            for (song in shuffledList) {
                if (!recommendSongs.contains(song)) {
                    recommendSongs.add(song)
                }
                if (recommendSongs.size >= 10) {
                    return
                }
            }
        }
    }

    /**
     * Each HomeAction subtype gets its own branch; any other subtype does nothing.
     */
    fun handleAction(action: HomeAction) {
        val reportName: String
        if (action is HomeAction.ToPlaylistDetailAction) {
            HomePagerRouter.navigate("${PlaylistDetailPage.route}/${action.playlistId}")
        } else if (action is HomeAction.PlayAction) {
            val playlistName = action.playlistName
            val playlistId = action.playlistId
            val dataList = action.dataList
            val loopMode = action.loopMode
            var songIndex = action.index
            // An index of -1 picks a random song. For 5 songs, Math.random() in [0,1) times 5
            // truncates to 0 through 4. An empty list gives 0.
            if (action.index == -1) {
                songIndex = (Math.random() * dataList.size.toDouble()).toInt()
            }
            MusicController.playPlaylist(
                dataList,
                songIndex,
                true,
                false,
                false,
                false,
                playlistName,
                playlistId,
                null,
                null,
                null,
                loopMode
            )
            reportName = action.reportName
            // The played count goes to the current card's playlistId, not to action.playlistId.
            if (reportName == "playlist") {
                AudioDataManager.onPlaylistPlayed(getPlaylist().playlistId)
            }
            // Random play reports "foryou_play"; a chosen song reports "click_song". Both carry
            // reportName.
            val eventName =
                if (action.index == -1) "foryou_play" else "click_song"
            AnalyticsEvents.recordEvent(eventName, reportName)
        } else if (action is HomeAction.ShowCreatePlaylistDialog) {
            // The event is recorded whether the dialog is being shown or hidden.
            playlistDialog.value =
                getPlaylistDialog().copy(showCreatePlaylistDialog = action.show)
            AnalyticsEvents.recordEvent("creat_playlist")
        } else if (action is HomeAction.DismissAction) {
            HomePagerRouter.navigate(LastAddedPage.route)
            reportName = "foryou_more"
            AnalyticsEvents.recordEvent(reportName, "lastadd")
        } else if (action is HomeAction.BackAction) {
            HomePagerRouter.navigate(MostPlayedPage.route)
            reportName = "foryou_more"
            AnalyticsEvents.recordEvent(reportName, "mostplayer")
        } else if (action is HomeAction.RefreshAction) {
            HomePagerRouter.navigate(RecommendRecentlyDetailPage.route)
            reportName = "foryou_more"
            AnalyticsEvents.recordEvent(reportName, "recently")
        }
    }

    /**
     * The preview list is cleared even when the query returns null or an empty playlist. The card
     * data in playlist is left as it was in that case.
     */
    fun fetchMostPlayPlaylist() {
        viewModelScope.launch(Dispatchers.IO) {
            val playlist = AudioDataManager.queryPlaylistWithAudio(3)
            withContext(Dispatchers.Main) {
                playlistSongs.clear()
                if (playlist != null) {
                    val audioList = playlist.audioList
                    if (audioList != null && audioList.isNotEmpty()) {
                        // The size is read before truncation, so the card shows the full count.
                        // For example, 8 songs give a preview of 3 and playlistSongCount 8.
                        val size = playlist.audioList!!.size
                        // Only the first three songs are shown in the preview.
                        if (size > 3) {
                            playlist.audioList = playlist.audioList!!.subList(0, 3)
                        }
                        playlistSongs.addAll(
                            playlist.audioList!!.map { AppUtils.toAudioItem(it) }
                        )
                        this@RecommendViewModel.playlist.value = getPlaylist().copy(
                            playlistSongCount = size,
                            playlistId = playlist.id,
                            name = playlist.name,
                            cover = playlist.normalizeCoverName()
                        )
                        // The Main block waits here while MostPlayPlaylistUpdateCoroutine runs on
                        // IO with the truncated playlist.
                        withContext(
                            Dispatchers.IO,
                            MostPlayPlaylistUpdateCoroutine(this@RecommendViewModel, playlist, null)
                        )
                    }
                }
            }
        }
    }

    fun fetchRecommendData() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = AudioDataManager.queryLastWeekAudio(10)
            withContext(Dispatchers.Main) {
                // Clearing first means a repeat fetch replaces the list rather than adding to it.
                recommendSongs.clear()
                if (list == null || list.isEmpty()) {
                    needsFallback = true
                    addShuffledSongs(fallbackSongs, 10)
                } else {
                    needsFallback = false
                    recommendSongs.addAll(
                        list.map { AppUtils.toAudioItem(it) }
                    )
                }
                // After this copy isLoading is false, so showLoading is cleared whenever either
                // flag was set.
                if (getPlaylistDialog().isLoading || getPlaylistDialog().lastAddedHeaderShow) {
                    playlistDialog.value = getPlaylistDialog().copy(
                        isLoading = false,
                        lastAddedHeaderShow = false
                    )
                    if (!getPlaylistDialog().isLoading) {
                        showLoading.value = false
                    }
                }
            }
        }
    }

    /**
     * Forwards to fetchRecommendData.
     */
    fun fetchRecommendSongs() = fetchRecommendData()

    companion object {
        /** The static form InitDataSuspendLambda calls. */
        fun addShuffledSongs(viewModel: RecommendViewModel, items: SnapshotStateList<UIAudioInfo>, count: Int) =
            viewModel.addShuffledSongs(items, count)
    }

    fun getPlaylist(): RecommendPlaylistData = playlist.value

    fun getPlaylistDialog(): RecommendViewState = playlistDialog.value

    // The Discover page's names (RecommendPageKt.storagePermissionPage) for this view model's state.

    /** The show flags of the page's cards and rows. */
    val reporter: RecommendReporterData get() = loadFlags

    /**
     * A new snapshot object is built on each read.
     */
    val loadingState: RecommendLoadingView get() = RecommendLoadingView(showLoading.value)

    private val guideDialogShown = mutableStateOf(false)

    /**
     * Built fresh on each read; refreshEnabled is always true here.
     */
    val viewState: RecommendPageViewState
        get() = RecommendPageViewState(getPlaylistDialog().playlistBg, refreshEnabled = true, showGuideDialog = guideDialogShown.value)

    fun hideGuideDialog() {
        guideDialogShown.value = false
    }

    /**
     * Set at the start of a pull and cleared only after the news step. The two fetches run in
     * their own coroutines and are not awaited.
     */
    private val refreshingState = mutableStateOf(false)

    /** Whether a pull to refresh is running. */
    val refreshing: Boolean get() = refreshingState.value

    /** A pull refreshes the page's lists: the recommendations, the playlist card and the news. */
    val onRefresh: () -> Unit = {
        refreshingState.value = true
        fetchRecommendData()
        fetchMostPlayPlaylist()
        viewModelScope.launch {
            // The news refresh runs inline, so refreshingState clears after it finishes. When
            // canFetch() is false, it clears at once.
            if (news.NewsDataManager.canFetch()) NewsRefreshCoroutine(50, this@RecommendViewModel)(this)
            refreshingState.value = false
        }
    }

    /** A new theme (or the first visit) redraws the playlist card's background from its cover, once the page has loaded. */
    fun onThemeChanged(themeKey: Int, granted: Boolean) {
        // Before the first activation nothing reloads, because initialized is still false.
        if (granted && initialized) fetchMostPlayPlaylist()
    }
}

/** Whether the page's network section is loading. */
class RecommendLoadingView(val showLoading: Boolean)

/** The Discover page's view state: the playlist card's background, pull to refresh, the guide dialog. */
class RecommendPageViewState(val playlistCoverBitmap: android.graphics.Bitmap?, val refreshEnabled: Boolean, val showGuideDialog: Boolean)
