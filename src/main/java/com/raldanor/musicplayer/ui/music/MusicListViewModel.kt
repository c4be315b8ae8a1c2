/*
 * Backs a Compose song list that can show all device songs, a playlist, an artist, recently added
 * songs or a room playlist. It keeps load state, popup flags and the playback highlight in
 * observable state objects that the UI reads. The UI sends MusicUiAction and MusicHomeAction
 * values to the two dispatch overloads, which either update those states or call AudioDataManager
 * and MusicController. init must run first to set the list type and callbacks and start the
 * collectors; for the all-songs list, initPageAll then collects the device song LiveData, whose
 * emissions pass through refreshList. refreshList merges songs with ad placeholders, swaps
 * allSongs on the main thread, and may then trigger the scan tip and a deferred page-view report.
 */
package com.raldanor.musicplayer.ui.music

import app.util.SettingsStore
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.playlist.PlaylistRepository
import com.raldanor.ad.AdViewModel
import app.util4.AppUtils
import com.raldanor.base.widget.hasAudioPermission
import com.raldanor.musicplayer.R
import app.intent2.HomePagerRouter
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.music.RoomTabLoader
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import app.media2.MediaLibraryUtils
import com.raldanor.musicplayer.ui.music.AllSongsPageEvents
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.intent2.HomePagerRouter as AppNavigator
import com.raldanor.musicplayer.ui.music.AudioListPageRoute
import com.raldanor.musicplayer.ui.music.AudioPageRoute
import com.raldanor.musicplayer.ui.music.MusicListDialogs
import app.intent2.MusicBatchOperatorPage
import com.raldanor.musicplayer.ui.music.MusicListRules
import media.SortField
import app.music.ui.UIAudioInfo
import com.raldanor.musicplayer.ui.music.SongBatchStore
import com.raldanor.musicplayer.ui.music.SongListLoadState
import com.raldanor.musicplayer.ui.music.SongListPlayingState
import app.music.ui.PlaylistType
import app.music.ui.MusicHomeViewModel
import com.raldanor.musicplayer.ui.music.SongListUiState
import ads2.AdManager
import app.util.AnalyticsEvents
import app.util.SettingsStore as AppStatus
import app.util.ToastUtils
import app.music.MusicController

class MusicListViewModel : AdViewModel() {
    // 1. UI状态
    var listViewState by mutableStateOf(SongListLoadState(isRefreshing = true))
    var viewState by mutableStateOf(SongListUiState())
    /**
     * Holds the playing path from MusicController and the position of that path in allSongs; index
     * is -1 when the playing song is not in the list.
     */
    var playingViewState by mutableStateOf(SongListPlayingState())

    // 2. 数据
    val allSongs = mutableStateListOf<UIAudioInfo>()
    /**
     * Set on every init call, even when the rest of init is skipped. It is the playlist or artist
     * key used for loading, sorting, removing and batch navigation.
     */
    var listId: String = "" // 歌单ID

    val roomCardInfo = mutableStateListOf<RoomInfo>()

    // 3. 页面配置
    @JvmField
    var listType: PlaylistType = PlaylistType.ALL

    // 播放队列或歌单名称
    @JvmField
    var playlistName = AppUtils.getString(R.string.songs)

    /**
     * Becomes true after the first refreshList finishes, and decides whether reportAllSongPageView
     * reports at once or defers the report.
     */
    private var dataReturned = false

    // 4. 交互动作
    @JvmField
    var onFirstScanNoAudio: (() -> Unit)? = null   // 收集页面，通知首次扫描没有歌曲的状态

    /**
     * The song the more menu was last opened on; delete, hide, play next, add to playlist, remove
     * and room creation all act on it. It survives closing the menu, because SetMoreMenuVisible
     * only overwrites it when info is non-null.
     */
    var moreClickInfo: UIAudioInfo? = null
    @JvmField
    var refresh: (() -> Unit)? = null
    @JvmField
    var onRoomPlayList: (() -> Unit)? = null
    var scrollToFirst = false

    @JvmField
    var hasSwitchToRoomTab = !hasAudioPermission() // 是否已经跳转到房间Tab

    /**
     * True until the first initPageAll call on an all-songs list; while it is true, the tab-switch
     * collector in init ignores emissions.
     */
    private var initPageAll = true

    @JvmField
    var loadCardJob: Job? = null

    private var showAudioScanDialogJob: Job? = null

    /**
     * firstInit lives in the companion and is shared by all instances, so only the first PlayList
     * load while it is true marks that playlist played.
     */
    companion object {
        @JvmField
        var firstInit: Boolean = true
    }

    /**
     * Most actions only copy viewState with one flag changed; the rest forward to private helpers.
     * Actions not listed fall to the else branch and do nothing.
     */
    fun dispatch(action: MusicUiAction) {
        when (action) {
            is MusicUiAction.SetSortMenuVisible -> viewState = viewState.copy(showSortMenu = action.visible)
            is MusicUiAction.SetMoreMenuVisible -> {
                action.info?.let { moreClickInfo = it }
                viewState = viewState.copy(showMoreMenu = action.visible)
            }

            is MusicUiAction.SetSearchVisible -> viewState = viewState.copy(showSearchBar = action.visible)
            is MusicUiAction.PlayMusic -> playMusic(action.index, action.mode)
            is MusicUiAction.DeleteMusic -> deleteMusic(action.activity)
            MusicUiAction.HideMusic -> hideMusic()
            is MusicUiAction.SortMusic -> sortMusic(action.type, action.isAscending)
            is MusicUiAction.AddToPlaylist -> addToPlaylist(null)
            is MusicUiAction.SetAddToPlaylistVisible -> {
                // Opening the add-to-playlist sheet first queries, on the IO dispatcher, the
                // playlists that hold the selected song. The visibility flag is set whether or not
                // a song is selected.
                if (action.visible) {
                    moreClickInfo?.audioInfo?.let { audioInfo ->
                        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                            AudioDataManager.queryAudioPlaylists(audioInfo)
                        }
                    }
                }
                viewState = viewState.copy(showAddToPlaylist = action.visible)
            }

            is MusicUiAction.SetScanDialogVisible -> viewState = viewState.copy(showScanDialog = action.visible)
            MusicUiAction.RemoveFromPlaylist -> removeFromPlaylist()
            MusicUiAction.PlayNext -> playNext()
            is MusicUiAction.ToMusicBatchPage -> toMusicBatchPage(action.title)
            is MusicUiAction.PrepareRoomItem -> {
                // With no selected song the item is null, yet the create-room dialog is still
                // shown.
                val item = moreClickInfo?.audioInfo?.mapToAudioItem()
                MusicListDialogs.pendingRoomAudio = item
                MusicListDialogs.setCreateRoomVisible(true)
            }

            is MusicUiAction.SetRoomCardVisible -> viewState = viewState.copy(showRoomCard = action.visible)
            is MusicUiAction.SetTabBarVisible -> viewState = viewState.copy(showTabBar = action.visible)
            is MusicUiAction.ReportClick -> {

                moreClickInfo?.let {
                    val songId = it.id
                    val clickPageName = action.type
                    // Type 2 opens the list page with the encoded song id and the encoded word
                    // "list". Any other type opens the song page with the type number as the last
                    // path segment; for example, type 3 gives route/encodedId/3.
                    if (clickPageName == 2) {
                        val pageName = AppUtils.encode(songId)
                        val posName = AppUtils.encode("list")

                        AppNavigator.navigate("${AudioListPageRoute.route}/$pageName/$posName")
                    } else {
                        AppNavigator.navigate("${AudioPageRoute.route}/${AppUtils.encode(songId)}/$clickPageName")
                    }
                }

            }

            // Turning the setting off makes loadRoomCard skip from then on, so cleared cards are
            // not loaded again.
            MusicUiAction.ClearRoomCards -> {
                SettingsStore.roomCardEnabled = false
                roomCardInfo.clear()
            }

            is MusicUiAction.SetEditMode -> viewState = viewState.copy(showEditMode = action.visible)
            is MusicUiAction.SetBatchBar -> viewState = viewState.copy(showBatchBar = action.visible)
            else -> {}
        }
    }

    /**
     * 初始化列表数据
     */
    fun init(
        listType: PlaylistType = PlaylistType.ALL,
        list_id: String = "",
        onLongClick: ((String) -> Unit)? = null,
        refresh: (() -> Unit)? = null,
        info: RoomInfo? = null,
        needRefreshAd: (() -> Boolean)? = null,
        onFirstScanNoAudio: (() -> Unit)?,
    ) {
        this.listId = list_id
        // A later call passes this guard only for the PlayList type; for every other type, only
        // listId changes after the first call.
        if (initData && listType != PlaylistType.PlayList) {
            return
        }

        initData = true
        this.listType = listType
        this.refresh = refresh
        this.onFirstScanNoAudio = onFirstScanNoAudio
        this.onLongClick = onLongClick
        this.needRefreshAd = needRefreshAd

        // 监听播放状态变化
        viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
            // Each play-info emission copies the playing flag and path into playingViewState; the
            // index is left to refreshList.
            MusicController.playInfoFlow().collectLatest {
                playingViewState = playingViewState.copy(isPlaying = it.isPlaying, path = it.path)
            }
        }

        // 播放模式变化，强制刷新列表
        viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
            // On each play-mode emission the list reloads through the refresh callback when one
            // was given, otherwise through loadData.
            MusicController.playModeFlow().collectLatest {
                val listRefresh = this@MusicListViewModel.refresh
                if (listRefresh != null) {
                    listRefresh.invoke()
                } else {
                    loadData()
                }
            }
        }

        // 加载歌单内容
        viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
            when (listType) {

                // Only the PlayList type reads its songs here; other types load through loadData
                // or initPageAll. A room playlist only stores its RoomInfo as listType.data, where
                // playMusic reads it back.
                PlaylistType.PlayList -> {
                    val playlistAudioInfos =
                        AudioDataManager.getPlaylistAudios(list_id)
                    // Replaced on the main thread, as refreshList replaces them: from this IO thread the two
                    // could interleave (clear, clear, add, add) and list each song twice.
                    AppUtils.runOnUi {
                    allSongs.clear()
                    allSongs.addAll(playlistAudioInfos.map { it.audioInfo.mapToAudioItem() })
                    }
                    // count is the number of playlist entries returned; no ad items are inserted
                    // on this path.
                    viewState = viewState.copy(count = playlistAudioInfos.size)

                    if (firstInit) {
                        firstInit = false
                        AudioDataManager.markPlaylistPlayed(list_id)
                    }
                }

                PlaylistType.RoomPlayList -> {
                    info?.let { listType.data = it }
                }

                else -> {}

            }
        }

        if (listType == PlaylistType.ALL) {
            // 监听页面切换
            viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
                // Emits true only when the all-songs sub tab is selected and the home tab is the
                // current home page. When it emits false, the search bar and all popups of this
                // list are closed.
                combine(
                    AppNavigator.musicTab,
                    AppNavigator.homeTab
                ) { musicTab, homeTab ->
                    musicTab == MusicHomeViewModel.TAB_ALL_SONG && homeTab == HomePagerRouter.HOME_TAB
                }.collectLatest {
                    if (initPageAll) return@collectLatest

                    if (!it) {
                        viewState = viewState.copy(
                            showSearchBar = false,
                            showMoreMenu = false,
                            showSortMenu = false,
                            showAddToPlaylist = false,
                            showScanDialog = false
                        )
                    }
                }
            }

        } else {
            // Lists other than all songs are marked showing and load immediately; the all-songs
            // list waits for initPageAll.
            pageShowing.value = true
            loadData()
        }
    }

    /**
     * 处理所有歌曲页面，初始化
     */
    fun initPageAll() {
        // The collectors start only once, and only for the all-songs list, while the reset and
        // load at the end run on every call.
        if (initPageAll && listType == PlaylistType.ALL) {
            initPageAll = false
            viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
                // The 300 ms delay postpones the first collection of the song list after the page
                // is set up.
                delay(300)
                AudioDataManager.getAudioListLiveData()
                    .asFlow().collectLatest {
                        refreshList(it); kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main, RefreshListRunner(this@MusicListViewModel))
                    }
            }

            // 监听页面切换
            viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
                AllSongsPageEvents.eventFlow()
                    .collect {
                        // Page visibility goes to pageShowing, and each time the page becomes
                        // visible, room cards are requested. loadRoomCard itself skips when cards
                        // are present or disabled.
                        pageShowing.value = it
                        // 展示推荐卡片
                        if (it) {
                            loadRoomCard()
                        }
                    }
            }

            //监听全局扫描状态、数量的改变
            viewModelScope.launch {
                AudioDataManager.getScanInfoLiveData().asFlow().collectLatest {
                    // A null scan info counts as not scanning.
                    viewState = viewState.copy(isScanningAudio = it?.isScanning == true)
                }
            }
        }
        // 初始化时，主动重置状态
        AudioDataManager.setLastLoadTime(0L)
        AudioDataManager.setListKey("home_audio")
        AudioDataManager.loadAudio()
        // refreshList passes this placement id to AdManager and uses it to name ad items.
        adPlacementId = "music_feed_native"
    }

    // Home页，刷新页面列表
    fun dispatch(action: MusicHomeAction) {
        // Load and Refresh differ only in which of isLoading or isRefreshing is set; any other
        // action returns before the ad refresh and the reload.
        listViewState = when (action) {
            MusicHomeAction.Load -> listViewState.copy(isLoading = true, isRefreshing = false, isEmpty = false)
            MusicHomeAction.Refresh -> listViewState.copy(isLoading = false, isRefreshing = true, isEmpty = false)
            else -> return
        }
        refreshAd()
        loadData()
    }

    /**
     * 加载房间卡片
     */
    fun loadRoomCard() {
        // Cards load only while the setting is on and none are shown yet.
        if (SettingsStore.roomCardEnabled && roomCardInfo.isEmpty()) {
            if (AppNavigator.musicTab.value == MusicHomeViewModel.TAB_ALL_SONG) {
                AnalyticsEvents.reportShow("room_card")
            }

            // Cancelling the previous job keeps a single collector on roomsFlow when loadRoomCard
            // runs repeatedly.
            loadCardJob?.cancel()
            loadCardJob = viewModelScope.launch(context = kotlinx.coroutines.Dispatchers.IO) {
                RoomTabLoader.roomsFlow
                    .collectLatest { roomCardList ->
                        // 防止重复添加
                        if (roomCardInfo.isNotEmpty()) return@collectLatest

                        // Only an emission that arrives while the list is still empty is added;
                        // once cards are present, later emissions are ignored.
                        roomCardInfo.addAll(roomCardList)
                    }
            }

            RoomTabLoader.load()
        }
    }

    /**
     * Null and empty lists take the same path: allSongs is cleared, count becomes 0 and the empty
     * state is set. Otherwise, songs are filtered by dealWithAudioData, merged with ads and
     * swapped in on the main thread.
     */
    suspend fun refreshList(list: List<AudioInfo>?) {

        if (list.isNullOrEmpty()) {
            AppUtils.runOnUi {
                allSongs.clear()
                viewState = viewState.copy(count = 0)
                if (listType == PlaylistType.ALL) {
                    MusicHomeViewModel.setAllSongCount(viewState.count)
                }
                listViewState = listViewState.copy(isLoading = false, isRefreshing = false, isEmpty = true)
                handlerFetchDataSuccess()
            }
        } else {
            // 保留已有的广告项
            val oldAds = allSongs.toList().filter { it.isAd }
            val items = dealWithAudioData(list).map(AudioInfo::mapToAudioItem)
            //插入广告
            val addList = AdManager.insertAds(
                adPlacementId = adPlacementId,
                originalList = items,
                adList = oldAds,
                needRefresh = needRefreshAd?.invoke() ?: refreshAd,
                factory = { index ->
                    val placementId = adPlacementId
                    val bannerPlacementId = bannerAdPlacementId
                    UIAudioInfo("$placementId$index", "", "", "", "", AudioInfo(), false, "").apply {
                        // Each placeholder's id is the placement id followed by its index; for
                        // example, index 5 with "music_feed_native" gives "music_feed_native5".
                        isAd = true
                        this.placementId = placementId
                        this.index = index
                        bannerPlacement = bannerPlacementId
                    }
                }
            )
            // Cleared after each merge, so the inherited flag asks for fresh ads in one
            // refreshList call only; a needRefreshAd callback, when set, is used instead.
            refreshAd = false
            AppUtils.runOnUi {
                listViewState = listViewState.copy(isLoading = false, isRefreshing = false, isEmpty = false)
                allSongs.clear()
                allSongs.addAll(addList)
                // count covers songs only: with 10 songs and 2 ads, allSongs holds 12 items and
                // count is 10.
                viewState = viewState.copy(count = items.size)
                if (listType == PlaylistType.ALL) {
                    MusicHomeViewModel.setAllSongCount(viewState.count)
                }
                // The index is searched in the merged list, so it counts ad items placed before
                // the playing song; it is -1 when no item has that path.
                playingViewState = playingViewState.copy(index = allSongs.indexOfFirst { it.audioInfo.path == playingViewState.path })
                handlerFetchDataSuccess()
            }
        }

        dataReturned = true
        // A page-view report requested before any data arrived is sent here once, with "1" for an
        // empty list and "0" otherwise.
        if (reportPageViewOnDataReturned) {
            reportPageViewOnDataReturned = false
            AnalyticsEvents.reportEvent("allsong_page_show", if (list.isNullOrEmpty()) "1" else "0")
        }
    }

    /**
     * Only the recently-added list is changed: a copy is sorted by creation time and cut to its
     * first 200 entries, so 350 songs become the first 200 after sorting. Every other type returns
     * the input unchanged.
     */
    private fun dealWithAudioData(
        list: List<AudioInfo>
    ): List<AudioInfo> {
        var data = list
        if (listType == PlaylistType.LastAddedList) {
            // 最近添加排序
            data = data.toMutableList()

            // Sorting works on the mutable copy, so the list passed in is not handed to
            // MediaLibraryUtils.sort.
            MediaLibraryUtils.sort(data, SortField.CREATE_TIME, true)

            // 最近添加，只显示前200首歌
            if (data.size > 200) {
                data = data.subList(0, 200)
            }
        }
        return data
    }

    private fun loadData() {
        // Only the all-songs and artist lists are reloaded here; other types do nothing, since
        // playlist songs are read in init.
        when (listType) {
            // 本地音频获取方式不同
            PlaylistType.ALL -> {
                AudioDataManager.setLastLoadTime(0L)
                AudioDataManager.setListKey("home_audio")
                AudioDataManager.loadAudio()
            }

            PlaylistType.ArtistList -> {
                AudioDataManager.loadArtistAudio(listId)
            }

            else -> {}
        }
    }

    /**
     * 删除歌曲
     * 弹出系统弹窗，并且删除数据
     */
    private fun deleteMusic(activity: FragmentActivity?) {
        // A null activity ends the call, since AudioDataManager.deleteAudio is given the activity.
        activity ?: return
        moreClickInfo?.audioInfo?.let { audioInfo ->
            if (MusicListRules.canDeletePlaying(MusicController.playModeFlow().value) || playingViewState.path != audioInfo.path) {
                AudioDataManager.deleteAudio(activity, DeleteAudioCallback(audioInfo, this), audioInfo)
            } else {
                ToastUtils.show(AppUtils.getString(R.string.song_playing))
            }
        }
    }

    /**
     * 隐藏歌曲
     */
    private fun hideMusic() {
        moreClickInfo?.audioInfo?.let {
            // Same playing-song rule as deleteMusic. songStatus is set to 1 on the shared item
            // before the update runs in a coroutine.
            if (MusicListRules.canDeletePlaying(MusicController.playModeFlow().value) || playingViewState.path != it.path) {
            it.songStatus = 1
            viewModelScope.launch {
                AudioDataManager.updateAudio(it)
            }
            } else {
            ToastUtils.show(AppUtils.getString(R.string.song_playing))
            }
        }
    }

    /**
     * 播放音乐
     */
    private fun playMusic(index: Int, source: Int) {

        // A negative index skips the missing-file check and is passed to MusicController.play as
        // it is.
        if (index >= 0) {
            val clickItem = allSongs.getOrNull(index)
            if (clickItem?.isMissing == true) {
                ToastUtils.show(AppUtils.getString(R.string.song_is_missing))
                return
            }
        }

        // Only a room playlist stores a RoomInfo in listType.data; for other types the safe cast
        // yields null.
        val roomInfo = this.listType.data as? RoomInfo

        MusicController.play(
            infos = allSongs, clickPos = index, isPlay = true,
            isLoop = false, playlistName = playlistName, listId = listId, roomInfo = roomInfo,
            sourceCode = source
        )

        // After a room playlist starts playing, the refresh callback from init is invoked.
        if (listType == PlaylistType.RoomPlayList) {
            refresh?.invoke()
        }
        if (listType == PlaylistType.PlayList) {
            // Custom playlists are marked played on each play from this list.
            if (PlaylistRepository.isCustomPlaylist(listId)) {
                AudioDataManager.markPlaylistPlayed(listId)
            }
        }

    }

    /**
     * 排序音乐
     */
    private fun sortMusic(sortType: SortField, isAscending: Boolean) {
        // MusicListRules builds the sort key from this list type and id. The completion callback
        // sets scrollToFirst so the UI can jump to the top.
        AudioDataManager.sortAudio(MusicListRules.sortKey(listType, listId), sortType, isAscending) {
            scrollToFirst = true
        }
    }

    /**
     * 添加到下一首
     */
    private fun playNext() {

        moreClickInfo?.let { audioItem ->
            if (audioItem.audioInfo != null) {
                // indexOf relies on equality; if the list was replaced and the item is no longer
                // present, index is -1 and nothing happens.
                val index = allSongs.indexOf(audioItem)

                if (index != -1) {
                    MusicController.play(infos = allSongs, clickPos = index, isPlay = false, isNext = true)
                    ToastUtils.show(AppUtils.getString(R.string.play_next_tip))
                }
            }
        }
    }

    /**
     * 添加歌曲到歌单
     */
    private fun addToPlaylist(item: Playlist?) {
        if (moreClickInfo != null) {
            viewModelScope.launch {
                // moreClickInfo is read again inside the coroutine, so if it became null after
                // launch, the coroutine returns without adding. The toast is shown after
                // addToPlaylist returns.
                val audioInfo = moreClickInfo?.audioInfo ?: return@launch
                AudioDataManager.addToPlaylist(item, audioInfo)
                ToastUtils.show(AppUtils.getString(R.string.add_to_playlist_success))
            }
        }
    }

    // ===========下拉刷新

    /**
     * 通知刷新，更新视图
     */
    override fun onRefresh() {
        // Pull-to-refresh only calls the refresh callback given to init; without one it does
        // nothing.
        refresh?.invoke()
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the reference to the last selected song.
        moreClickInfo = null
    }

    /**
     * 删除列表中的歌曲
     */
    private fun removeFromPlaylist() {
        // An empty listId ends the call. The recently played list uses its own removal call, and
        // any other id uses removeFromPlaylist; the success toast follows either call.
        if (listId.isEmpty()) return
        moreClickInfo?.audioInfo?.let {
            when (listId) {
                "recently_playlist_id" -> {
                    AudioDataManager.removeRecentlyPlayed(it.id)
                }

                else -> {
                    AudioDataManager.removeFromPlaylist(
                        listId,
                        it.id
                    )
                }
            }
            ToastUtils.show(AppUtils.getString(R.string.remove_to_playlist_success))
        }
    }

    // 显示音频扫描提示
    private fun showAudioScanDialog() {
        // Cancelling the previous job collapses repeated calls within 400 ms into one check after
        // the last call.
        showAudioScanDialogJob?.cancel()
        showAudioScanDialogJob = viewModelScope.launch {
            delay(400L)
            // 加载结束后，才显示音频扫描提示
            if (viewState.count > 0) {
                // When the tip is due and the app is neither busy nor showing a dialog, the flag
                // is cleared. The tip then shows if the playlist icon is hidden or the home tab is
                // not current; for example, mode 1 makes showPlaylistIcon false, so the tip shows.
                if (SettingsStore.shouldShowScanDialog()
                    && !AppStatus.isBusy()
                    && !AppNavigator.isShowingDialog()
                ) {
                    SettingsStore.scanDialogEnabled = false
                    val showPlaylistIcon = MusicListDialogs.getPlayerSettings().mode != 1 &&
                        !MusicListDialogs.getPlayerSettings().isHidden
                    MusicListDialogs.showPlaylistIcon.value = showPlaylistIcon
                    // 弹扫描弹窗
                    MusicListDialogs.setScanTipVisible(
                        !showPlaylistIcon || AppNavigator.homeTab.value != HomePagerRouter.HOME_TAB
                    )
                } else {
                    // Otherwise the tip is still shown when it was due, and the flag is cleared
                    // either way.
                    if (SettingsStore.shouldShowScanDialog()) {
                        MusicListDialogs.setScanTipVisible(true)
                    }
                    SettingsStore.scanDialogEnabled = false
                }
            }
        }
    }

    var refreshMusicList: (suspend () -> Unit)? = null

    /**
     * Called from both branches of refreshList on the main thread; only the all-songs list goes on
     * to the scan tip.
     */
    fun handlerFetchDataSuccess() {
        // 加载结束后，才显示音频扫描提示
        if (listType == PlaylistType.ALL) {
            showAudioScanDialog()
        }
    }

    /**
     * 前往批量操作页面
     */
    private fun toMusicBatchPage(title: String) {
        // The batch store is cleared and refilled with non-ad songs before navigating, so the
        // batch page gets neither ad placeholders nor songs from an earlier list.
        SongBatchStore.uiAudioData.apply {
            clear()  //跳转前先清空数据，防止下次进入数据异常
            addAll(allSongs.filter { !it.isAd })
        }

        // PlayList hands the title to the onLongClick callback from init, and Search does nothing.
        // Every other type navigates with the encoded list id, an encoded empty value, the type
        // key and the encoded title.
        when (listType) {
            PlaylistType.PlayList -> {
                onLongClick?.invoke(title)
            }

            PlaylistType.Search -> {
            }

            else -> {
                val jumpPath = "${MusicBatchOperatorPage.route}/${AppUtils.encode(listId)}/${AppUtils.encode("")}/${listType.key}/${AppUtils.encode(title)}"

                AppNavigator.navigate(jumpPath)
            }
        }
    }

    var onLongClick: ((String) -> Unit)? = null
    private var needRefreshAd: (() -> Boolean)? = null
    private var initData = false
    private var reportPageViewOnDataReturned = false

    /**
     * If data has already returned, the page view is reported now, with "1" when allSongs is
     * empty. Otherwise the flag defers the report to the end of the next refreshList.
     */
    fun reportAllSongPageView() {
        if (dataReturned) {
            reportPageViewOnDataReturned = false
            AnalyticsEvents.reportEvent("allsong_page_show", if (allSongs.isEmpty()) "1" else "0")
        } else {
            reportPageViewOnDataReturned = true
        }
    }

    fun setRefreshAd() {
        // Marks every ad item for refresh; runCatching drops any exception raised while iterating.
        runCatching {
            if (allSongs.isNotEmpty()) {
                allSongs.forEach {
                    if (it.isAd) {
                        it.refreshAd = true
                    }
                }
            }
        }
    }
}
