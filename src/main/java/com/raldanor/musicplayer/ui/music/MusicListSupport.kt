package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import app.intent2.CreateRoomPage
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.media2.MediaLibraryUtils
import app.music.MusicController
import app.music.ui.ListCacheHolder
import app.music.ui.MusicHomeViewModel
import app.music.ui.PlaylistType
import app.intent2.toPlaylistKey
import app.music.ui.UIAudioInfo
import app.render.toAudioItem
import app.util.AppScopes
import app.util.SettingsStore
import app.ui.widget.isShown
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import media.NamedValue
import media.ScanStage
import media.SortField

/*
 * The names MusicListViewModel (the all-songs list and the other song lists) is written against,
 * over what the app holds: the home pager router, the data manager, the player and the
 * first commit's own lifted pieces of this view model (AudioScanDialogJob, SysRoomFilter, ...).
 */

/** The list's menus and dialogs, and its song count (ad rows left out). */
data class SongListUiState(
    val showSortMenu: Boolean = false,
    val showMoreMenu: Boolean = false,
    val showSearchBar: Boolean = false,
    val showAddToPlaylist: Boolean = false,
    val showScanDialog: Boolean = false,
    val showRoomCard: Boolean = false,
    val showTabBar: Boolean = true,
    val showEditMode: Boolean = false,
    val showBatchBar: Boolean = false,
    val isScanningAudio: Boolean = false,
    val count: Int = 0,
)

/** Loading, pull-to-refresh and empty states of the list. */
data class SongListLoadState(
    val isRefreshing: Boolean = false,
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
)

/** The song that plays: its path, whether it plays, and its row in the list (-1: not listed). */
data class SongListPlayingState(
    val isPlaying: Boolean = false,
    val path: String? = null,
    val index: Int = -1,
) {
    /** The names the song list view reads: the row, the song (by its path), the bars' animation. */
    val playingIndex: Int
        get() = index

    val playingId: String?
        get() = path

    val isEffectEnabled: Boolean
        get() = isPlaying
}

/** What the song list asks of its view model. */
sealed class MusicUiAction {
    data class SetSortMenuVisible(val visible: Boolean) : MusicUiAction()
    open class SetMoreMenuVisible(val visible: Boolean, val info: UIAudioInfo? = null) : MusicUiAction()
    data class SetSearchVisible(val visible: Boolean) : MusicUiAction()
    open class PlayMusic(val index: Int, val mode: Int) : MusicUiAction()
    data class DeleteMusic(val activity: FragmentActivity?) : MusicUiAction()
    object HideMusic : MusicUiAction()
    data class SortMusic(val type: SortField, val isAscending: Boolean) : MusicUiAction()
    object AddToPlaylist : MusicUiAction()
    data class SetAddToPlaylistVisible(val visible: Boolean) : MusicUiAction()
    data class SetScanDialogVisible(val visible: Boolean) : MusicUiAction()
    object RemoveFromPlaylist : MusicUiAction()
    object PlayNext : MusicUiAction()
    open class ToMusicBatchPage(val title: String) : MusicUiAction()
    object PrepareRoomItem : MusicUiAction()
    data class SetRoomCardVisible(val visible: Boolean) : MusicUiAction()
    data class SetTabBarVisible(val visible: Boolean) : MusicUiAction()
    data class ReportClick(val type: Int) : MusicUiAction()
    object ClearRoomCards : MusicUiAction()
    data class SetEditMode(val visible: Boolean) : MusicUiAction()
    data class SetBatchBar(val visible: Boolean) : MusicUiAction()
}

/**
 * The home tab lists' actions (load, pull-to-refresh, retry, shown/hidden). A row's clicks are the
 * list's own actions: play it, open its more menu, long press for the batch page of the list.
 */
sealed class MusicHomeAction {
    object Load : MusicHomeAction()
    object Refresh : MusicHomeAction()
    object Retry : MusicHomeAction()
    object Show : MusicHomeAction()
    object Hide : MusicHomeAction()
    class Play(index: Int) : MusicUiAction.PlayMusic(index, 0)
    class MoreSong(show: Boolean, item: UIAudioInfo?) : MusicUiAction.SetMoreMenuVisible(show, item)
    class LongClickSong(val id: String) : MusicUiAction.ToMusicBatchPage(id)
}

/** The number of songs of the all-songs list (the home tab shows it). */
val allSongCountState = mutableStateOf(0)

fun MusicHomeViewModel.Companion.setAllSongCount(count: Int) {
    allSongCountState.value = count
}

/** The list view's actions are the home lists' ones (its pull-to-refresh sends Refresh). */
object MusicListAction {
    val Refresh = MusicHomeAction.Refresh
}

/** The songs handed to the batch page (select, delete, add to playlist): the list its view model reads. */
object SongBatchStore {
    val uiAudioData: MutableList<UIAudioInfo> by ListCacheHolder.listCache
}

/** Whether the all-songs tab is the settled home tab (the home pager publishes it). */
object AllSongsPageEvents {
    fun eventFlow(): Flow<Boolean> =
        HomePagerRouter.listIndexState.map { it == MusicHomeViewModel.TAB_ALL_SONG }.distinctUntilChanged()
}

/**
 * The listening rooms shown as cards under the songs: the system rooms of the public room list,
 * at most three (as SysRoomFilter keeps them).
 */
object RoomTabLoader {
    val roomsFlow = MutableStateFlow<List<RoomInfo>>(emptyList())

    fun load() {
        AppScopes.get().launch(Dispatchers.IO) {
            roomsFlow.value = ListeningRoomRepository.loadUserRoomList(null).filter { it.type == RoomType.Sys }.take(3)
        }
    }
}

/** The song list's rules on sorting and deleting. */
object MusicListRules {
    /** The playing song may be deleted only while a listening room plays (mode 1), not a local song. */
    fun canDeletePlaying(playMode: Int): Boolean = playMode == 1

    /**
     * The sort key of a list: the all-songs list sorts under "", a folder, album or artist list under
     * the key the app reads their sorts by (toPlaylistKey: folder_/album_/artist_ + the name's hash),
     * the others under their id.
     */
    fun sortKey(listType: PlaylistType, listId: String): NamedValue = when (listType) {
        PlaylistType.ALL -> NamedValue("")
        PlaylistType.FOLDER, PlaylistType.AlbumList, PlaylistType.ArtistList -> listType.toPlaylistKey(listId)
        else -> NamedValue(listId)
    }
}

/** The play bar's mode (1: a listening room plays) and whether the bar is hidden. */
class PlayerBarSettings(val mode: Int, val isHidden: Boolean)

/** The global dialogs the song list opens. */
object MusicListDialogs {
    /** The song a new listening room starts with. */
    var pendingRoomAudio: UIAudioInfo? = null

    /** The playlist icon of the play bar (shown with the scan tip). */
    val showPlaylistIcon: MutableState<Boolean>
        get() = PlayerUiState.notifyEnabled

    fun setCreateRoomVisible(visible: Boolean) {
        if (visible) HomePagerRouter.navigate(CreateRoomPage.route)
    }

    fun getPlayerSettings() = PlayerBarSettings(if (MusicController.roomInfo.value != null) 1 else 0, !isShown())

    fun setScanTipVisible(visible: Boolean) = PlayerUiState.setNeedsStoragePermission(visible)
}

/** Pages a song's report opens (ReportClick): type 2 the list page, others the song page. */
object AudioListPageRoute {
    const val route = "audio_list_page"
}

object AudioPageRoute {
    const val route = "audio_page"
}

/** Deletes the song from the list once the system deletion succeeded. */
class DeleteAudioCallback(private val audioInfo: AudioInfo, private val viewModel: MusicListViewModel) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) return
        AppScopes.get().launch(Dispatchers.Main) {
            viewModel.allSongs.removeAll { !it.isAd && it.audioInfo.id == audioInfo.id }
            viewModel.viewState = viewModel.viewState.copy(count = viewModel.allSongs.count { !it.isAd })
        }
    }
}

// The home pager router as the list's navigator: the settled pager tab, and the home page (0)
// while the home route shows (1 while another page covers it), read when asked.
val HomePagerRouter.musicTab: StateFlow<Int>
    get() = listIndexState

val HomePagerRouter.homeTab: StateFlow<Int>
    get() = MutableStateFlow(if (isCurrentRouteBlocked()) 1 else 0)

val HomePagerRouter.HOME_TAB: Int
    get() = 0

/** A dialog or full-screen ad/room page covers the list (AudioScanDialogJob's check). */
fun HomePagerRouter.isShowingDialog(): Boolean = isAdOrRoomPlaying()

/** The app is busy with an over-install update (AudioScanDialogJob's check). */
fun SettingsStore.isBusy(): Boolean = isOverInstall

var SettingsStore.roomCardEnabled: Boolean
    get() = prefs.getBoolean("room_card_enabled", true)
    set(value) {
        prefs.putBoolean("room_card_enabled", value)
    }

/** The one-shot scan tip of the all-songs list (AudioScanDialogJob's flag). */
var SettingsStore.scanDialogEnabled: Boolean
    get() = app.dallezo.AppPrefs.showScanAudioDialog
    set(value) {
        app.dallezo.AppPrefs.showScanAudioDialog = value
    }

fun SettingsStore.shouldShowScanDialog(): Boolean = scanDialogEnabled

val ScanStage.isScanning: Boolean
    get() = this != ScanStage.ALL_DONE

fun AudioInfo.mapToAudioItem(): UIAudioInfo = toAudioItem()

var PlaylistType.data: Any?
    get() = roomInfo
    set(value) {
        roomInfo = value as? RoomInfo
    }

val PlaylistType.key: String
    get() = source

/** Sorts the list in place; desc true puts the largest (e.g. newest) first. */
fun MediaLibraryUtils.sort(list: List<AudioInfo>, sortType: SortField, desc: Boolean) =
    sortList(list as MutableList<AudioInfo>, sortType, desc)

// The player's state as the list reads it.
val MusicPlayInfo?.isPlaying: Boolean
    get() = this != null && MusicController.isPlaying()

val MusicPlayInfo?.path: String?
    get() = this?.path

/** 1 while a listening room plays, else 0. */
fun MusicController.playModeFlow(): StateFlow<Int> = playModeState

private val playModeState: StateFlow<Int> by lazy {
    MusicController.roomInfo.map { if (it != null) 1 else 0 }
        .stateIn(AppScopes.get(), SharingStarted.WhileSubscribed(), if (MusicController.roomInfo.value != null) 1 else 0)
}

/**
 * Plays the list from clickPos (rows of allSongs, ad rows counted) in the loop mode sourceCode (0: as it is), or with isNext puts the
 * clicked song right after the current one.
 */
fun MusicController.play(
    infos: List<UIAudioInfo>,
    clickPos: Int,
    isPlay: Boolean,
    isLoop: Boolean = false,
    playlistName: String? = null,
    listId: String? = null,
    roomInfo: RoomInfo? = null,
    sourceCode: Int = 0,
    isNext: Boolean = false,
) {
    val clicked = infos.getOrNull(clickPos)
    val songs = infos.filter { !it.isAd }
    if (isNext) {
        clicked?.let { setPlayList(listOf(it.currentInfo), true) }
        return
    }
    playList(songs.map { it.currentInfo }, if (clicked != null) songs.indexOf(clicked) else clickPos, play = isPlay, playMode = sourceCode,
        sourceData = listId, listName = playlistName, roomInfo = roomInfo)
}

// The data manager's calls of the song list.
suspend fun AudioDataManager.getPlaylistAudios(playlistId: String): List<UIAudioInfo> =
    queryPlaylistDetailById(playlistId)?.let { queryPlaylistAudios(it) }.orEmpty().map { it.toAudioItem() }

/** loadAudio() reloads the "home_audio" list, the only key the list sets. */
fun AudioDataManager.setListKey(key: String) = Unit

fun AudioDataManager.loadArtistAudio(artist: String) = queryAndNotifyArtistAudio(artist)

/** Stores the list's sort, reloads the all-songs list in that order, then calls back. */
fun AudioDataManager.sortAudio(scene: NamedValue, sortType: SortField, isAscending: Boolean, callback: () -> Unit) =
    setSortType(scene, sortType, !isAscending) {
        if (scene.key.isEmpty()) queryAndNotifyAudioList()
        callback()
    }

fun AudioDataManager.removeFromPlaylist(playlistId: String, vararg ids: String) =
    AppScopes.get().launch(Dispatchers.IO) { deleteFromPlaylist(playlistId, *ids) }

fun AudioDataManager.removeRecentlyPlayed(vararg ids: String) = AppScopes.get().launch(Dispatchers.IO) {
    com.raldanor.ta.database.AudioDatabase.historyDao.deleteByIds(*ids)
    recentPlayedLiveData.postValue(recentPlayedLiveData.value.orEmpty().filter { it.id !in ids })
}

/** Adds the song to the playlist, or to the favourites when none is given. */
suspend fun AudioDataManager.addToPlaylist(playlist: Playlist?, audioInfo: AudioInfo) {
    addToPlaylist(playlist?.id ?: "collection_audio_palylist_id", audioInfo.id).join()
}

/** Loads the playlists (the add-to-playlist dialog's list) before the dialog shows. */
fun AudioDataManager.queryAudioPlaylists(audioInfo: AudioInfo) = loadPlaylistData()

fun <T : ads2.AdItem> ads2.AdManager.insertAds(
    adPlacementId: String,
    originalList: List<T>,
    adList: List<T>,
    needRefresh: Boolean,
    factory: (Int) -> T,
): List<T> {
    @Suppress("UNCHECKED_CAST")
    return insertAds(adPlacementId, originalList, 1, adList, needRefresh, factory) as List<T>
}
