/*
 * Backs the video list page. The first time the page is shown, it subscribes to a video source
 * (VideoRepository on API 33 and up, MediaScanner below that) and passes each emitted list through
 * AdManager.insertAds into adList. adList is both the displayed list and the playlist handed to
 * MusicController. It also starts one consumer that takes queued SelectVideoData from eventChannel
 * and turns each into an mp3 entry in the database. dispatch and onSettingAction turn UI actions
 * into state copies, while two collectors mirror player progress into playState.
 */
package app.home

import android.net.Uri
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import ads2.AdManager
import ads2.AdViewModel
import app.home.AudioStore
import app.util.AnalyticsEvents
import app.ads.MiscUtils as ProgressHolder
import app.util.ToastUtils
import app.context.AppContext
import app.home.EncryptIndexHelper
import app.database.entity.MusicFileInfo
import app.meltenia.AudioDetacher
import app.home.MediaDirs
import app.home.VideoFrameHelper
import app.util5.HashUtils
import app.home.toUIAudioInfo
import app.home.MediaLibrary
import app.home.MediaScanner
import app.ui.mine.SelectVideoData
import app.music.MusicController
import app.home.ScanTimer
import app.home.ScanSettings
import app.home.AudioDetailDialog
import app.home.HomePageState
import app.home.MediaUtils
import app.tag.CoverWriter
import app.music.ui.ListViewState
import app.music.ui.MusicHomeViewModel
import app.music.ui.PlayingViewState
import app.music.ui.SealedViewEvent
import app.compose.getLocalizedString
import app.compose.saveBitmapAsPng
import app.compose.withMainContext
import app.media6.VideoRepository
import app.ui.widget.isAd
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ry.encrypt.EncryptIndex
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoListViewModel() : AdViewModel("video_feed_native") {

    /**
     * Starts with the empty layout shown; onSettingAction switches between the loading and empty
     * layouts.
     */
    var listState by mutableStateOf(ListViewState(showEmptyLayout = true))

    /**
     * Holds videos with ad items mixed in, as returned by insertAds; loadAdsIfNeeded replaces it
     * wholesale on the main context, and playback indexes and path lookups are taken against it.
     */
    val adList = mutableStateListOf<VideoListItem>()

    var uiState by mutableStateOf(VideoListState())

    var playState by mutableStateOf(PlayingViewState())

    val scrollIndex = mutableStateOf(0)

    /**
     * Replaced, not appended, each time SelectFileAction arrives.
     */
    val selection = ArrayList<Uri>()

    /**
     * Videos staged for conversion; StartConvert drains all of them into eventChannel,
     * DeleteSelectFile removes one at a time.
     */
    val convertTasks = mutableStateListOf<SelectVideoData>()

    /**
     * Below API 33 it is overwritten by the AudioStore count after each list load; StartConvert
     * adds the number of queued tasks, e.g. 10 plus 3 staged gives 13.
     */
    var adCount by mutableStateOf(0)

    val listCountState = mutableStateOf(0)

    /**
     * firstLoad makes the page setup run once; loaded turns true when the first list arrives;
     * pendingPageShow defers the page-show event until then.
     */
    var firstLoad = true
    var loaded = false
    var pendingPageShow = false

    val isTiramisu: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Unlimited capacity means send never suspends, so StartConvert can queue any number of items
     * at once.
     */
    val eventChannel = Channel<SelectVideoData>(Channel.UNLIMITED)

    /**
     * Set only when the more dialog opens and kept after it closes, so later actions act on the
     * last item chosen.
     */
    var currentItem: VideoListItem? = null

    private var loadJob: Job? = null

    /** Whether the video page is the one on screen. */
    val visibleState = mutableStateOf(false)

    /** Set by resetAd: the next list insertion loads its ads afresh. */
    var adDirty = false

    /**
     * Passed to AdManager.insertAds as the placement for every list load.
     */
    val placementId: String get() = placement

    fun setPageVisible(visible: Boolean) {
        visibleState.value = visible
    }

    /** Preloads the list's ads. */
    fun loadAd() = reportPlacements()

    /**
     * The flag is passed as refresh to the next insertAds call, then cleared.
     */
    fun resetAd() {
        adDirty = true
    }

    init {
        // Runs on every page change, not just the first one.
        viewModelScope.launch {
            HomePageState.currentPage.collect { page ->
                val isVideoPage = page == MusicHomeViewModel.PAGE_VIDEO
                if (isVideoPage) {
                    // The source collectors, the conversion consumer and the first scan are
                    // started only on the first visit to the video page.
                    if (firstLoad) {
                        firstLoad = false
                        if (isTiramisu) {
                            viewModelScope.launch(Dispatchers.IO) {
                                // Each emission is copied into a fresh ArrayList before ads are
                                // merged in.
                                VideoRepository.videoList.collect { loadAdsIfNeeded(ArrayList(it)) }
                            }
                        } else {
                            viewModelScope.launch(Dispatchers.IO) {
                                MediaScanner.videoList.collect { loadAdsIfNeeded(ArrayList(it)) }
                            }
                        }
                        // The eventChannel consumer converts queued videos one at a time, in
                        // arrival order, because convertVideo suspends until each one finishes.
                        viewModelScope.launch(Dispatchers.IO) {
                            for (item in eventChannel) {
                                convertVideo(item)
                            }
                        }
                        // Starts a refresh or scan so the collectors just launched receive a list.
                        syncPlayer()
                        loadAd()
                    }
                    // The event value is "1" when the list is empty and "0" otherwise. Before the
                    // first list arrives, loadAdsIfNeeded sends it instead.
                    if (loaded) {
                        AnalyticsEvents.sendEvent("video_page_show",
                            if (adList.isEmpty()) "1" else "0"
                        )
                    } else {
                        pendingPageShow = true
                    }
                }
                // Visibility follows every emission: true only for the video page, false for any
                // other page.
                withMainContext {
                    setPageVisible(isVideoPage)
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops a pending main-thread update when newer play info arrives.
            MusicController.getPlayInfoFlow().collectLatest { info: MusicPlayInfo? ->
                withMainContext {
                    // The playing index is found by matching paths in adList, so it is -1 when the
                    // playing file is not in this list.
                    playState = if (info != null) {
                        playState.copy(
                            audioId = info.id,
                            playingIndex = adList.indexOfFirst { it.path == info.path }.let { if (it < 0) -1 else it },
                            playingPath = info.path)
                    } else {
                        playState.copy(playingIndex = -1, playingPath = "1")
                    }
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            MusicController.getCurrentFlow().collectLatest { state ->
                withMainContext {
                    // isPlaying is true whenever the state is not paused, so buffering also counts
                    // as playing.
                    playState = playState.copy(isPlaying = !MediaUtils.isPaused(state), isLoading = MediaUtils.isBuffering(state))
                }
            }
        }
    }

    /**
     * On API 33 and up the repository is refreshed; below that the scan timer is reset and a new
     * scan is started.
     */
    fun syncPlayer() {
        if (isTiramisu) {
            VideoRepository.refresh()
        } else {
            ScanTimer.reset()
            MediaScanner.scan()
        }
    }

    fun dispatch(action: MediaAction) {
        when (action) {
            is MediaAction.Play -> {
                MusicController.playPlaylist(adList, action.index, true, false, false, false,
                    getLocalizedString(R.string.local_video), null, null, null, null, action.playMode)
            }
            is MediaAction.ShowMoreDialog -> {
                if (action.show) {
                    currentItem = action.item
                }
                uiState = uiState.copy(showMoreDialog = action.show)
            }
            is MediaAction.PlayCurrent -> {
                val item = currentItem
                if (item != null) {
                    // Uses equality lookup, so an item removed from adList since the dialog opened
                    // plays nothing.
                    val index = adList.indexOf(item)
                    if (index != -1) {
                        MusicController.playPlaylist(adList, index, false, true, false, false,
                            null, null, null, null, null, 0)
                    }
                }
            }
            is MediaAction.ShowSetAsRingtoneDialog -> {
                uiState = uiState.copy(showSetAsRingtoneDialog = action.show)
            }
            is MediaAction.RemoveCurrent -> {
                val item = currentItem
                if (item != null) {
                    // The item that is currently playing cannot be removed
                    if (!MediaUtils.isPaused(MusicController.getCurrentFlow().value) && playState.playingPath == item.path) {
                        ToastUtils.show(getLocalizedString(R.string.playing_cannot_remove), true)
                    } else {
                        adList.remove(item)
                        MediaLibrary.removeMedia(1, item.id)
                        ToastUtils.show(getLocalizedString(R.string.removed_successfully), true)
                    }
                }
            }
            is MediaAction.ShowDeleteDialog -> {
                uiState = uiState.copy(showDeleteDialog = action.show)
            }
            is MediaAction.DeleteVideo -> {
                val activity = action.activity
                if (activity != null) {
                    val item = currentItem
                    if (item != null) {
                        if (!MediaUtils.isPaused(MusicController.getCurrentFlow().value) && playState.playingPath == item.path) {
                            ToastUtils.show(getLocalizedString(R.string.playing_cannot_delete), true)
                        } else {
                            // The outcome of the deletion is handled by DeleteResultCallback,
                            // which receives the item and this view model.
                            MediaLibrary.deleteMedia(activity, DeleteResultCallback(item, this), item.audioInfo)
                        }
                    }
                }
            }
            is MediaAction.ShowAddToPlaylistDialog -> {
                uiState = uiState.copy(showAddToPlaylistDialog = action.show)
            }
            is MediaAction.ShowCreatePlaylistDialog -> {
                uiState = uiState.copy(showCreateToPlaylistDialog = action.show)
            }
            is MediaAction.SelectFileAction -> {
                selection.clear()
                selection.addAll(action.uris)
                uiState = uiState.copy(showSelectFileDialog = true)
            }
            is MediaAction.ShowSelectFileDialog -> {
                uiState = uiState.copy(showSelectFileDialog = action.show)
            }
            is MediaAction.DeleteSelectFile -> {
                // The file and its ".tmp" sibling are deleted on IO, while the task is removed at
                // once without waiting; the dialog closes when the last task is gone.
                viewModelScope.launch(Dispatchers.IO) {
                    MediaUtils.deleteFile(File(action.item.path))
                    MediaUtils.deleteFile(File(action.item.path + ".tmp"))
                }
                convertTasks.remove(action.item)
                if (convertTasks.isEmpty()) {
                    uiState = uiState.copy(showSelectFileDialog = false)
                }
            }
            MediaAction.StartConvert -> {
                loadJob?.cancel()
                loadJob = null
                // Sends every staged item in order, then on the main context bumps adCount, closes
                // the dialog and clears the staged list.
                viewModelScope.launch {
                    // Queue every selected video for conversion
                    for (item in convertTasks) {
                        eventChannel.send(item)
                    }
                    withMainContext {
                        adCount = adCount + convertTasks.size
                        uiState = uiState.copy(showSelectFileDialog = false)
                        convertTasks.clear()
                    }
                }
            }
            is MediaAction.ShowAudioInfo -> {
                AudioDetailDialog.audioInfo = currentItem?.audioInfo?.toUIAudioInfo()
                AudioDetailDialog.setVisible(true)
            }
            else -> {}
        }
    }

    fun onSettingAction(action: SealedViewEvent){
        when(action){
            SealedViewEvent.DoneEvent -> {
                listState = listState.copy(isLoading = true, showEmptyLayout = false, showNetworkError = false)
                resetAd()
                syncPlayer()
            }
            SealedViewEvent.IdleEvent -> {
                listState = listState.copy(isLoading = false, showEmptyLayout = true, showNetworkError = false)
                resetAd()
                syncPlayer()
            }
            else -> {}
        }
    }

    /**
     * Paths share one stem: a title "Song" at time 1700000000000 gives Song_1700000000000_tmp.mp3,
     * renamed to Song_1700000000000.mp3, with cover Song_1700000000000.png.
     */
    private suspend fun convertVideo(item:SelectVideoData) {
        val id = File(MediaDirs.getDirectory(), "${item.title}_${System.currentTimeMillis()}")
        val out = id.absolutePath + ".mp3"
        val absolutePath = id.absolutePath + "_tmp.mp3"
        val progress = ProgressHolder()
        val detacher = AudioDetacher(item.path, absolutePath, progress)
        var renamed = false
        try {
            // Stops when detachAudio returns a code other than 1 or leaves no temp file; this
            // early return logs no analytics event, but finally still cancels the detacher.
            if (detacher.detachAudio(AppContext.get(), false).code != 1 || !File(absolutePath).exists()) {
                return
            }
            var cover = ""
            // Cover extraction is wrapped in runCatching, so any failure there leaves cover as ""
            // and the conversion continues.
            runCatching {
                val frameHelper = VideoFrameHelper()
                val context = AppContext.get()
                // Grab a frame from the middle of the video as cover art
                val timeUs = (item.duration * 0.5 * 1000).toLong()
                val index: EncryptIndex? = EncryptIndexHelper.getIndex(context, item.path)
                val retriever = frameHelper.createRetriever(context)
                val bitmap = if (retriever == null) {
                    null
                } else {
                    // The retriever is destroyed even if setting the source or grabbing the frame
                    // throws.
                    try {
                        frameHelper.setDataSource(retriever, index, item.path)
                        retriever.getScaledFrameAtTime(timeUs, item.width, item.height)
                    } finally {
                        retriever.destroy()
                    }
                }
                if (bitmap != null) {
                    val coverFile = File(id.absolutePath + ".png")
                    saveBitmapAsPng(coverFile, bitmap)
                    if (coverFile.exists()) {
                        // When writeCover returns 1, the png is deleted and cover stays ""; any
                        // other code keeps the png path as the cover.
                        if (CoverWriter.writeCover(AppContext.get(), absolutePath, coverFile.absolutePath, absolutePath).code == 1) {
                            coverFile.delete()
                        } else {
                            cover = coverFile.absolutePath
                        }
                    }
                }
            }
            val file = File(absolutePath)
            if (file.exists()) {
                // renameTo returns false on failure instead of throwing, which leads to the fail
                // event below.
                renamed = file.renameTo(File(out))
            }
            if (renamed) {
                // A null hash or a hashing error both give an empty md5.
                val md5 = runCatching { HashUtils.md5FilePath(out) ?: "" }.getOrDefault("")
                // Each converted entry gets a random UUID id, so converting the same video twice
                // creates two rows.
                val musicFileInfo = MusicFileInfo("convert_video_${UUID.randomUUID()}", out, item.title,
                    item.artist, item.album, item.width, item.height, item.duration, "", "", "", cover, md5, System.currentTimeMillis())
                BaseDatabase.instance.cacheUrlDao().insert(musicFileInfo)
                AnalyticsEvents.logEvent2("video_list", Pair("act", "start_convert_suc"), Pair("path", item.path), Pair("title", item.title))
            } else {
                AnalyticsEvents.logEvent2("video_list", Pair("act", "start_convert_fail"), Pair("path", item.path), Pair("title", item.title))
            }
        } catch (throwable: Throwable) {
            AnalyticsEvents.logEvent2("video_list", Pair("act", "start_convert_fail"), Pair("path", item.path), Pair("title", item.title))
        } finally {
            detacher.cancel()
        }
    }

    /**
     * The whole ad loop is inside one runCatching, so an exception stops destroying the remaining
     * items but the channel is still closed, which ends the consumer's for loop.
     */
    override fun onCleared() {
        runCatching {
            for (ad in adList) {
                ad.destroy()
            }
        }
        eventChannel.close()
        loadJob?.cancel()
    }

    private suspend fun loadAdsIfNeeded(list: ArrayList<VideoListItem>?) {
        // Marked before the list is examined, so even an empty or null list counts as loaded.
        loaded = true
        if (!list.isNullOrEmpty()) {
            // Existing ad items are copied out so insertAds can reuse them instead of creating new
            // ones.
            val ads = ArrayList(adList.filter{it.isAd()})
            val inserted = AdManager.insertAds(placementId, list,
                curAdList = ads,
                refresh = adDirty,
                createAdItem = PlacementAdListener(this)).filterIsInstance<VideoListItem>()
            adDirty = false
            withMainContext {
                adList.clear()
                adList.addAll(inserted)
            }
        }else{
            // A null or empty source list leaves adList empty.
            withMainContext {
                adList.clear()
            }
        }
        // Only below API 33 does adCount come from AudioStore, counted with the current duration
        // and folder filters.
        if (!isTiramisu) {
            val count = AudioStore.instance.countAudio(ScanSettings.durationFilter(), ScanSettings.folderFilter())
            withMainContext {
                adCount = count
            }
        }
        // Sends the page-show event deferred from the page collector, at most once per deferral.
        if (pendingPageShow) {
            pendingPageShow = false
            AnalyticsEvents.sendEvent("video_page_show", if (adList.isEmpty()) "1" else "0")
        }
    }
}
