/*
 * Holds the state of the home "for you" screen as Compose snapshot lists and state values, which
 * the UI reads and helper collector and update classes receive as this instance. initData starts
 * long-running collectors for the audio library, update triggers, network, the current player and
 * VIP state, each in its own coroutine. It then starts one-shot loads that read on the IO
 * dispatcher and hand results back on Main. UI events enter through action, which routes to
 * navigation, playback or the create-playlist flag and logs analytics. The listening-room and
 * hot-search loads each move their own LoadState through a setter that calls updateLoadingState,
 * and that method drives the loading overlay.
 */
package com.raldanor.musicplayer.ui.home

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.palette.graphics.Palette
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.entity.DBCacheInfo
import com.raldanor.musicplayer.ui.room.RoomTabLoader
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import config.HotSearchConfig
import app.state.LoadState
import homestate.RecommendPlaylistState
import homestate.RecommendViewState
import homestate.ReporterState
import homestate.VipViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.music.ui.UIAudioInfo as AudioItem
import stream.download.AppLog
import navigation.AppNavigator
import navigation.LastAddedPage
import navigation.MostPlayedPage
import navigation.PlaylistDetailPage
import navigation.RecentlyPlayedPage
import app.music.MusicController as PlaybackRepository
import search.HotSearchRepository
import vip.VipManager

/**
 * The collector and update helpers used below are given this instance, so the state they touch is
 * public and mutable instead of private with read-only views.
 */
class RecommendViewModel: ViewModel() {

    companion object

    /**
     * Filled by randomAddRecommendData, which adds no duplicates and stops once the list holds 10
     * items.
     */
    val recommendDataList = mutableStateListOf<AudioItem>()

    val recentDataList = mutableStateListOf<AudioItem>()

    /**
     * blurCover writes colours into both list and listBackup. play passes playList to
     * setPlaylistSort when a song starts from a playlist.
     */
    var recommendPlaylistData by mutableStateOf(RecommendPlaylistState())

    val playlistAudioData = mutableStateListOf<AudioItem>()

    val mostPlayDataList = mutableStateListOf<AudioItem>()

    /**
     * Holds the offline flag and the createPlaylist flag. It is replaced through copy so that
     * Compose sees a new value.
     */
    var viewState by mutableStateOf(RecommendViewState())

    val allAudioList = mutableStateListOf<AudioItem>()

    /**
     * A plain var rather than snapshot state, so reassigning it does not recompose readers.
     */
    var reporterData = ReporterState()


    // 监听的热门搜索词 数据
    val hotSearchData = mutableStateListOf<String>()

    // 热搜推荐逻辑
    val hotSearchConfig by lazy { HotSearchConfig() }

    // 热门搜索词的获取状态
    var hotSearchState by mutableStateOf(LoadState.INIT)

    // 着听房数据
    val listeningRoomData = mutableStateListOf<ListeningRoomData>()

    // 着听房获取状态
    var listeningRoomState by mutableStateOf(LoadState.INIT)

    // 是否显示加载中的loading 框
    var showLoading by mutableStateOf(true)

    /**
     * showVip is the inverse of VipManager.isVip() and is read once, in initVipState.
     */
    var vipViewState by mutableStateOf(VipViewState())

    var hasInit = false

    var recommendUseRandom = false

    /**
     * Stays -1 until init supplies a value.
     */
    var defaultPlaylistCover = -1

    /**
     * Dispatches each UI action. Action types without a branch fall into the empty else and do
     * nothing.
     */
    fun action(action: RecommendAction) {
        when (action) {
            is RecommendAction.OpenPlaylistAction -> {
                toPlaylistDetail(action.id)
            }
            is RecommendAction.PlaySongAction -> {
                // An index of -1 asks play to pick a random start position.
                play(
                    action.index,
                    action.id,
                    action.from,
                    action.via,
                    action.dataList,
                    action.category
                )
            }
            // 创建歌单
            is RecommendAction.CreatePlaylistAction -> {
                // Only flips createPlaylist in viewState; whatever shows the creation UI must
                // react to that flag.
                viewState = viewState.copy(createPlaylist = action.show)
                Analytics.logEvent("creat_playlist")
            }
            is RecommendAction.OpenLastAddedAction -> { // 打开最新添加
                AppNavigator.open2(LastAddedPage.route)
                Analytics.logEvent("foryou_more", "lastadd")
            }
            is RecommendAction.OpenMostPlayedAction -> { // 打开播放最多
                AppNavigator.open2(MostPlayedPage.route)
                Analytics.logEvent("foryou_more", "mostplayer")
            }
            is RecommendAction.OpenRecentlyPlayedAction -> { // 打开最近播放
                AppNavigator.open2(RecentlyPlayedPage.route)
                Analytics.logEvent("foryou_more", "recently")
            }
            is RecommendAction.OpenListeningRoomAction -> { // 打开着听房
                // An empty room list does nothing. Otherwise, position selects which audio in the
                // room list is opened along with the room info.
                if (action.roomData.musicPlayInfoList.isNotEmpty()) {
                    AppNavigator.openPlayDetail(
                        action.roomData.roomInfo,
                        "foryou",
                        toRoom = true,
                        audio = action.roomData.musicPlayInfoList[action.position]
                    )
                }
            }
            else -> { }
        }
    }

    init {
        // collect suspends for as long as the flow emits, so it gets its own launch in
        // viewModelScope and ends when the ViewModel is cleared.
        viewModelScope.launch {
            AppNavigator.playlistMenuEvent.collect(PlaylistMenuHelper(this@RecommendViewModel))
        }
    }

    /**
     * 获取歌单的封面图片背景色
     */
    suspend fun blurCover(data: Playlist) {
        // Bitmap decoding and the per-pixel loop run on IO. The later writes into
        // recommendPlaylistData also happen from this context.
        withContext(Dispatchers.IO) {
            // The literal text "null" counts as no cover, and the playlist keeps its current
            // blurCover.
            if (data.cover == "null") return@withContext

            var isAsset = false // 记录是否从资源文件获取图片
            // Two cover formats are handled: "#RRGGBB*id" tints a decoded resource, and a plain
            // integer string decodes that resource directly. Any other text, or an exception such
            // as a missing "*" part, ends in null and an early return.
            val cover = runCatching<Bitmap?> {
                if (data.cover.isNotBlank()) { // 从 APK 包中加载 drawable 目录下的图片
                    if (data.cover.startsWith("#")) {
                        // Worked example: "#3366AA*x" splits into "#3366AA" and "x". The colour
                        // part becomes "FF3366AA", which parses to 0xFF3366AA, and toInt yields
                        // the signed ARGB value.
                        var coverData = data.cover.split("*")
                        val color = coverData[0].replace("#", "FF").toLong(16).toInt()

                        if (coverData[1] == "null") return@withContext

                        var bitmap = BitmapFactory.decodeResource(Utils.app().resources, coverData[1].toInt(), BitmapFactory.Options().apply {
                            inJustDecodeBounds = false
                            // The mapping is: length over 100000 gives 8, over 50000 gives 4, and
                            // anything else gives 2. After coerceIn(2, 8) and the division by 2,
                            // the sample size is 4, 2 or 1. A typical short cover string therefore
                            // decodes at full size.
                            inSampleSize = when {
                                data.cover.length > 100000 -> 8
                                data.cover.length > 50000 -> 4
                                else -> 2
                            }.coerceIn(2, 8) / 2
                        })

                        // A mutable ARGB_8888 copy is needed because setPixel throws on an
                        // immutable bitmap.
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                        for (x in 0 until bitmap.width) {
                            for (y in 0 until bitmap.height) {
                                // ANDing each pixel with the colour caps every channel at the
                                // tint. For example, a white pixel 0xFFFFFFFF becomes 0xFF3366AA,
                                // and darker pixels end up darker still. The FF alpha byte keeps
                                // the pixel's own alpha.
                                bitmap.setPixel(x, y, bitmap.getPixel(x, y) and color)
                            }
                        }
                        return@runCatching bitmap
                    }

                    // 非颜色前缀，尝试从资源绑定图片
                    val cover = data.cover.toIntOrNull() ?: -1
                    // -1 is both the parse-failure sentinel and the skip value. A cover string of
                    // "-1" is therefore treated like non-numeric text.
                    if (cover != -1) {
                        // isAsset is set only on this plain-resource path. Tinted covers use the
                        // default Palette settings.
                        isAsset = true
                        return@runCatching BitmapFactory.decodeResource(Utils.app().resources, cover, BitmapFactory.Options().apply {
                            inJustDecodeBounds = false
                            inSampleSize = when {
                                data.cover.length > 100000 -> 8
                                data.cover.length > 50000 -> 4
                                else -> 2
                            }.coerceIn(2, 8) / 2
                        }).copy(Bitmap.Config.ARGB_8888, true)
                    }
                }
                null
            }.getOrNull() ?: return@withContext

            // Holds the muted swatch colour, which the selection below compares the other swatches
            // against.
            var last: Int? = null

            val palette = runCatching {
                // 如果封面是来自资源文件，使用更高质量的提取参数
                if (isAsset) {
                    Log.d("RecommendViewModel", "封面来自资源文件，使用高质量提取参数")
                    // Resource covers are sampled with up to 32 colours for finer swatches; other
                    // covers use Palette's default count.
                    Palette.from(cover).maximumColorCount(32).generate()
                } else {
                    Palette.from(cover).generate()
                }
            }.getOrNull()

            if (palette != null) {
                // When palette is not null, last is never null here, because getMutedColor falls
                // back to the bg_playlist_cover colour.
                last = palette.getMutedColor(ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover))
            }

            if (palette != null) {
                // 修改颜色优先级，对于资源背景图优先使用鲜艳颜色
                val dominantColor = palette.getDominantColor(ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover))
                val vibrantColor = palette.getVibrantColor(ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover))
                val darkVibrantColor = palette.getDarkVibrantColor(ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover))
                val mutedColor = palette.getMutedColor(ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover))

                // For resource covers, the first of vibrant, dark vibrant and dominant that
                // differs from the muted colour wins. A missing swatch returns the default colour,
                // which only wins if the muted colour differs from it.
                val col = if (isAsset) {
                    // 对于资源图片，优先选择鲜艳的颜色
                    when {
                        vibrantColor != last -> vibrantColor
                        darkVibrantColor != last -> darkVibrantColor
                        dominantColor != last -> dominantColor
                        else -> last ?: dominantColor
                    }
                } else {
                    // 其他图片优先使用占主导地位的颜色
                    when {
                        // For other covers, the first non-zero value wins. Since every getter
                        // falls back to the non-zero default colour, 0 only appears when the
                        // swatch colour itself is 0.
                        dominantColor != 0 -> dominantColor
                        vibrantColor != 0 -> vibrantColor
                        mutedColor != 0 -> { if (mutedColor == last) mutedColor else last ?: mutedColor }
                        else -> darkVibrantColor
                    }
                }

                // indexOf relies on Playlist equality, which includes blurCover. An entry that was
                // already given a different blurCover no longer matches data and is left
                // unchanged.
                var index = recommendPlaylistData.list.indexOf(data)
                if (index != -1) {
                    recommendPlaylistData.list[index] = recommendPlaylistData.list[index].copy(
                        blurCover = col
                    )
                }

                // listBackup is searched on its own because the same playlist may sit in either
                // list or in both.
                index = recommendPlaylistData.listBackup.indexOf(data)
                if (index != -1) {
                    recommendPlaylistData.listBackup[index] = recommendPlaylistData.listBackup[index].copy(
                        blurCover = col
                    )
                }
            } else {
                // If Palette fails, both lists fall back to the plain bg_playlist_cover colour.
                var index = recommendPlaylistData.list.indexOf(data)
                if (index != -1) {
                    recommendPlaylistData.list[index] = recommendPlaylistData.list[index].copy(
                        blurCover = ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover)
                    )
                }

                index = recommendPlaylistData.listBackup.indexOf(data)
                if (index != -1) {
                    recommendPlaylistData.listBackup[index] = recommendPlaylistData.listBackup[index].copy(
                        blurCover = ContextCompat.getColor(Utils.app(), R.color.bg_playlist_cover)
                    )
                }
            }
        }
    }

    /**
     * Each call starts another set of the five collectors below. Each one runs in its own IO
     * coroutine because its collect does not return while the flow keeps emitting.
     */
    fun initData() {
        viewModelScope.launch(Dispatchers.IO) {
            AudioDataManager.allAudioLiveData.asFlow().collect(
                AudioListCollector(this@RecommendViewModel)
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            AudioDataManager.updateTriggerEvent.asFlow().collect(
                RefreshTriggerCollector(this@RecommendViewModel)
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            NetworkChecker.event.collect(
                LoadingFlagCollector(this@RecommendViewModel)
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            PlaybackRepository.currentPlayerInfoStateEvent.collect(
                RoomInfoCollector(this@RecommendViewModel)
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            VipManager.vipStateFlow().collect(
                RoomStateFlagCollector(this@RecommendViewModel)
            )
        }


        // 初始化vip 状态
        initVipState()

        // 设置着听房数据
        fetchListeningRoomData()

        // 设置热门搜索词
        fetchHotSearchData()

        // 刷新最近播放数据
        fetchHistoryListData()

        // 设置播放最多数据
        fetchMostPlayData()

        // 刷新播放最多歌单数据
        fetchPlaylistForMostPlayData()
    }

    /**
     * The overlay is hidden only when the screen is online and neither load is still INIT. When
     * offline, this method leaves showLoading untouched. For example, if rooms are COMPLETED and
     * hot search is still INIT, the overlay stays shown.
     */
    fun updateLoadingState() {
        if (!viewState.offline) {
            if (listeningRoomState != LoadState.INIT && hotSearchState != LoadState.INIT) {
                showLoading = false
            }
        }
    }

    /**
     * Sets the offline flag that updateLoadingState checks.
     */
    fun init(defaultPlaylistCover: Int, offline: Boolean) {
        viewState = viewState.copy(offline = offline)
        this.defaultPlaylistCover = defaultPlaylistCover
    }


    /**
     * 动态变更列表数据
     */
    fun randomAddRecommendData(data: List<AudioItem>,targetCount: Int) {
        // targetCount is only checked for being positive. The stopping point is a fixed size of
        // 10, and items already present are skipped. For example, with 7 items present and 5
        // shuffled candidates, one of which is already listed, at most 3 are added.
        if (targetCount <= 0) return
        // toMutableList makes a copy, so shuffling never reorders the caller's list.
        val result = data.toMutableList().apply { shuffle() }
        result.forEach {
            if (!recommendDataList.contains(it)) {
                recommendDataList.add(it)
            }
            if (recommendDataList.size >= 10) {
                return
            }
        }
    }

    /**
     * Unlike initData, this also loads suggestions, and it starts no collectors.
     */
    fun refreshData() {
        fetchRecommendData()
        fetchHistoryListData()
        fetchMostPlayData()
        fetchPlaylistForMostPlayData()
    }

    // 刷新最近播放数据
    private fun fetchHistoryListData() {
        // The history list is read on IO, and HistoryListUpdate runs on Main with this instance.
        viewModelScope.launch(Dispatchers.IO) {
            val historyList = AudioDataManager.historyDataSource.getHistoryAudioList()
            withContext(Dispatchers.Main) {
                HistoryListUpdate(this@RecommendViewModel, historyList)
            }
        }
    }

    fun fetchPlaylistForMostPlayData() {
        viewModelScope.launch(Dispatchers.IO) {
            val playlist = AudioDataManager.getPlaylistById(3)
            withContext(Dispatchers.Main) {
                FetchMostPlayPlaylistBlock(this@RecommendViewModel, playlist)
            }
        }
    }

    /**
     * 获取歌单最多播放数据
     */
    private fun fetchMostPlayData() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result returns early and leaves mostPlayDataList as it was. At most 100 items
            // are requested.
            val tempList = AudioDataManager.getMostPlayAudioList(100) ?: return@launch
            withContext(Dispatchers.Main) {
                MostPlayListUpdate(this@RecommendViewModel, tempList)
            }
        }
    }

    fun fetchRecommendData() {
        viewModelScope.launch(Dispatchers.IO) {
            val suggestedList = AudioDataManager.getSuggestedAudio()
            withContext(Dispatchers.Main) {
                UpdateRecommendDataBlock(this@RecommendViewModel, suggestedList)
            }
        }
    }

    private fun initVipState() {
        vipViewState = vipViewState.copy(showVip = !VipManager.isVip())
    }

    /**
     * If index is -1, the start is a random position in [0, size). An empty list yields 0.
     * requestPlay receives id as its from argument, while the from parameter here only picks the
     * playlist sort and the analytics label.
     */
    private fun play(index: Int, id: String, from: String, via: String, dataList: List<AudioItem>, category: Int) {
        PlaybackRepository.requestPlay(
            dataList,
            if (index == -1) { (dataList.size * Math.random()).toInt() } else index,
            true,
            showPlayPage = false,
            from = id,
            via = via,
            category = category
        )

        if (from == "playlist") {
            AudioDataManager.setPlaylistSort(recommendPlaylistData.playList)
        }
        // A random start logs "foryou_play"; a tapped song logs "click_song". Both use from as the
        // value.
        Analytics.logEvent(if (index == -1) "foryou_play" else "click_song", from)
    }

    private fun toPlaylistDetail(id: String) {
        AppNavigator.open2(PlaylistDetailPage.route + "/" + id)
    }

    // 获取着听房
    private fun fetchListeningRoomData() {
        viewModelScope.launch {
            // The collector receives both this instance and the launching coroutine's scope.
            RoomTabLoader.roomListFlow.collect(ListeningRoomCollector(this@RecommendViewModel, this))
        }

        // cache means a server sync is due; data is the cached database row.
        viewModelScope.launch {
            // 有网络时以是否同步服务端数据为准，无网络时以是否存在缓存为准
            val cache = RoomTabLoader.shouldSyncFromServer()
            val data =
                withContext(Dispatchers.IO) { ListeningRoomCache.loadListeningRoomFromCache() }
            // Loading stops at once when online with no sync due, or when offline with no cached
            // row. In both cases the state goes to COMPLETED.
            if (if (NetworkChecker.hasNetwork()) !cache else data == null) {
                changeListeningRoomState(LoadState.COMPLETED)
                return@launch
            }

            changeListeningRoomState(LoadState.LOADING)
            Analytics.logEvent("rec_room_show_start")

            // 写入空缓存
            if (cache && data == null) {
                // Stores "[]" under the room key, so a later offline start finds a row instead of
                // none. Any database failure is swallowed.
                runCatching {
                    val json = Gson().toJson(emptyList<ListeningRoomData>())
                    BaseDatabase.instance.cacheDao().insert(DBCacheInfo("recommend_listening_room", json))
                }
            }
            data?.let { it ->
                val s = runCatching {
                    val list: List<ListeningRoomData> =
                        Gson().fromJson(it.data, object : TypeToken<List<ListeningRoomData>>() {}.type)
                    list
                }.getOrNull()
                // A non-empty parsed list replaces the rooms. The state becomes
                // NETWORK_ERROR_HAS_CACHE when offline, or COMPLETED when online.
                if (!s.isNullOrEmpty()) {
                    listeningRoomData.clear()
                    listeningRoomData.addAll(s)
                    changeListeningRoomState(if (!NetworkChecker.hasNetwork()) {
                        LoadState.NETWORK_ERROR_HAS_CACHE
                    } else {
                        LoadState.COMPLETED
                    })
                    Analytics.logEvent("rec_room_show_suc")
                } else {
                    // When a sync is due, the state is left at LOADING at this point rather than
                    // being settled.
                    if (!cache) {
                        changeListeningRoomState(
                            if (!NetworkChecker.hasNetwork()) {
                                LoadState.NETWORK_ERROR_NO_CACHE
                            } else {
                                LoadState.COMPLETED
                            }
                        )
                    }
                }
            }

            if (cache) {
                // The refresh runs as a child of this coroutine, after the cache handling above.
                this.launch {
                    RoomTabLoader.refreshRoomList()
                }
            }
        }
    }

    /**
     * Every state change goes through updateLoadingState, so the overlay reacts to either load.
     */
    fun changeListeningRoomState(newState: LoadState) {
        listeningRoomState = newState
        updateLoadingState()
    }

    fun changeHotSearchState(newState: LoadState) {
        hotSearchState = newState
        updateLoadingState()
    }

    /**
     * [useCache] 为 true 时不读取缓存
     */
    fun fetchHotSearchData(useCache: Boolean = false) {
        // Only the first return path adds stick words without clearing hotSearchData. The other
        // paths clear the list before refilling it.
        viewModelScope.launch {
            val count = hotSearchConfig.getMaxCount()
            // 存放置顶的数据
            val stickData = mutableListOf<String>()
            // 判断是否需要同步服务端数据
            val cache = RoomTabLoader.shouldSyncFromServer()
            // The words are skipped, and the state marked COMPLETED, when no sync is due, the
            // configured count is zero or less, or the feature is disabled.
            if (!cache || hotSearchConfig.getMaxCount() <= 0 || !hotSearchConfig.isEnabled()) {
                changeHotSearchState(LoadState.COMPLETED)
                return@launch
            }
            stickData.addAll(hotSearchConfig.getStickWords())
            // 记录热搜配置
            AppLog.d("RecommendViewModel", "hot_search_config:" + hotSearchConfig.isEnabled() + ',' + hotSearchConfig.experimentGroup.value)
            // 如果已经满足需求返回
            if (stickData.size >= count) {
                // For example, with count 5 and 6 stick words, the first 5 are shown and nothing
                // is fetched.
                hotSearchData.addAll(stickData.take(count))
                changeHotSearchState(LoadState.COMPLETED)
                return@launch
            }
            // 先读取缓存
            if (!useCache) {
                // 读取缓存
                val cacheData = withContext(Dispatchers.IO) { loadHotSearchFromCache() }
                // LOADING is set only on this cache-reading path. With useCache true, the state
                // keeps its earlier value, which the LOADING checks further down depend on.
                changeHotSearchState(LoadState.LOADING)
                Analytics.logEvent("trend_search_show_start")
                // 写入空缓存
                if (cacheData == null) {
                    runCatching {
                        val json = Gson().toJson(emptyList<String>())
                        // The key used here is the same one the cache load and save are expected
                        // to match.
                        BaseDatabase.instance.cacheDao().insert(DBCacheInfo("recommend_hot_search_v2", json))
                    }
                }
                cacheData?.let {
                    // 反序列化列表
                    val data = runCatching {
                        val list: List<String> =
                            Gson().fromJson(it.data, object : TypeToken<List<String>>() {}.type)
                        list
                    }.getOrNull()
                    if (!data.isNullOrEmpty()) {
                        hotSearchData.clear()
                        hotSearchData.addAll(stickData)
                        // With count 8 and 2 stick words, up to 6 cached words follow the stick
                        // words.
                        hotSearchData.addAll(data.take(count - stickData.size))
                        // 缓存有数据才需要通知
                        if (NetworkChecker.hasNetwork()) {
                            changeHotSearchState(LoadState.COMPLETED)
                        } else {
                            changeHotSearchState(LoadState.NETWORK_ERROR_HAS_CACHE)
                        }
                        Analytics.logEvent("trend_search_show_suc")
                    }
                }
            }
            // 拉取最新数据
            val result = HotSearchRepository.fetchHotSearchWords()
            // 判断结果是否有效
            if (result == null || result.isEmpty()) {
                // 添加错误信息的判断
                if (hotSearchState == LoadState.LOADING) {
                   // The error or complete state is only set while still LOADING. If the cache
                   // already settled the state, a failed fetch leaves both the state and the shown
                   // words as they were.
                   changeHotSearchState(
                        if (!NetworkChecker.hasNetwork()) {
                            LoadState.NETWORK_ERROR_NO_CACHE
                        } else {
                            LoadState.COMPLETED
                        }
                    )
                    // 搜索数据为空并且没有缓存
                    if (hotSearchData.isEmpty()) {
                        Analytics.logEvent("trend_search_show_fail")
                    }
                }
            } else {
                // 置空数据，进行填充
                hotSearchData.clear()
                hotSearchData.addAll(stickData)
                // Same fill as for the cache: stick words first, then fetched words up to count.
                hotSearchData.addAll(result.take(count - stickData.size))
                if (hotSearchState == LoadState.LOADING) {
                    Analytics.logEvent("trend_search_show_suc")
                }
                changeHotSearchState(LoadState.COMPLETED)
                // The full fetched result is cached, not the trimmed list shown on screen.
                withContext(Dispatchers.IO) { saveHotSearchToCache(result) }
            }
        }
    }

}
