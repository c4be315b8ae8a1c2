package app.music.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.asFlow
import app.codec.MediaConfig
import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.music.MusicHomeAction
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.music.MusicUiAction
import com.raldanor.musicplayer.ui.room.RoomInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import media.NamedValue
import media.SortField
import java.util.WeakHashMap
import java.lang.ref.WeakReference

/*
 * The song list page (MusicListPageKt.kt) over MusicListViewModel: the page reads its names, which
 * stand here over the view model's own state (selectedSong is its moreClickInfo, songs its
 * allSongs, dialogState its menus plus the page's dialogs, ...), and the page's own callbacks and
 * flags, held beside each view model. Its events (MusicBatchEvent) go to the view model's actions.
 */

/** A song row of the list. */
typealias MusicItem = UIAudioInfo

/** An online (listening room) song: no file on the device to edit, hide, delete or share. */
val UIAudioInfo.isRemote: Boolean
    get() = app.room.RoomUrl.isOnlineRoom(audioInfo.path ?: "", id) || id.startsWith("online_widget_")

/** A hidden song (the list's hide sets status 1). */
val UIAudioInfo.isHidden: Boolean get() = audioInfo.songStatus == 1

fun UIAudioInfo.isVideo(): Boolean = isVideoId()

/** The list page's dialogs and the list's sort, with the song count its header shows. */
data class MusicListDialogState(
    val showDeleteDialog: Boolean = false,
    val showMoreDialog: Boolean = false,
    val showSortDialog: Boolean = false,
    val showAddToPlaylistDialog: Boolean = false,
    val showCreatePlaylistDialog: Boolean = false,
    val showHideSongDialog: Boolean = false,
    val showMusicDetailDialog: Boolean = false,
    val showSetRingtoneDialog: Boolean = false,
    val showMusicEditDialog: Boolean = false,
    val showShareTypeSelectDialog: Boolean = false,
    val sortType: SortField = SortField.CREATE_TIME,
    val sortAscending: Boolean = false,
    val songCount: Int = 0,
)

/** The list's load state as the page reads it. */
class MusicListPageLoad(val loading: Boolean, val empty: Boolean, val initialPage: Int)

/** The playing song's row in the list (-1: not listed). */
class MusicListPlaying(val position: Int)

/** What the page's empty/error view sends. */
sealed class PageEvent {
    object Retry : PageEvent()
}

/** The page's own state, held beside its view model. */
class MusicListPageState(viewModel: MusicListViewModel) {
    var initialized = false
    var onBack: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var onTitleChanged: ((String) -> Unit)? = null
    var isLoading: (() -> Boolean)? = null
    val contentReady = mutableStateOf(false)
    val dialogs = mutableStateOf(MusicListDialogState())
    private val viewModelRef = WeakReference(viewModel)

    /** The first row of each initial letter (the A-Z side bar of a list sorted by name). */
    val letterIndexMap: State<Map<String, Int>> = derivedStateOf {
        val map = LinkedHashMap<String, Int>()
        viewModelRef.get()?.allSongs?.forEachIndexed { index, item ->
            if (!item.isAd) {
                val first = item.getName().trim().firstOrNull()?.uppercaseChar()
                val letter = if (first != null && first in 'A'..'Z') first.toString() else "#"
                map.getOrPut(letter) { index }
            }
        }
        map
    }
}

private val pageStates = WeakHashMap<MusicListViewModel, MusicListPageState>()

val MusicListViewModel.pageStateHolder: MusicListPageState
    get() = synchronized(pageStates) { pageStates.getOrPut(this) { MusicListPageState(this) } }

var MusicListViewModel.initialized: Boolean
    get() = pageStateHolder.initialized
    set(value) { pageStateHolder.initialized = value }

var MusicListViewModel.onBack: (() -> Unit)?
    get() = pageStateHolder.onBack
    set(value) { pageStateHolder.onBack = value }

var MusicListViewModel.onDismiss: (() -> Unit)?
    get() = pageStateHolder.onDismiss
    set(value) { pageStateHolder.onDismiss = value }

var MusicListViewModel.onTitleChanged: ((String) -> Unit)?
    get() = pageStateHolder.onTitleChanged
    set(value) { pageStateHolder.onTitleChanged = value }

var MusicListViewModel.isLoading: (() -> Boolean)?
    get() = pageStateHolder.isLoading
    set(value) { pageStateHolder.isLoading = value }

val MusicListViewModel.contentReady: MutableState<Boolean> get() = pageStateHolder.contentReady

val MusicListViewModel.letterIndexMap: State<Map<String, Int>> get() = pageStateHolder.letterIndexMap

/** The song the more menu and its dialogs act on. */
var MusicListViewModel.selectedSong: MusicItem?
    get() = moreClickInfo
    set(value) { moreClickInfo = value }

val MusicListViewModel.songs: List<MusicItem> get() = allSongs

/** The menus the view model keeps (more, sort, add to playlist, the count) with the page's dialogs. */
var MusicListViewModel.dialogState: MusicListDialogState
    get() = pageStateHolder.dialogs.value.copy(
        showMoreDialog = viewState.showMoreMenu,
        showSortDialog = viewState.showSortMenu,
        showAddToPlaylistDialog = viewState.showAddToPlaylist,
        songCount = viewState.count
    )
    set(value) {
        pageStateHolder.dialogs.value = value
        viewState = viewState.copy(
            showMoreMenu = value.showMoreDialog,
            showSortMenu = value.showSortDialog,
            showAddToPlaylist = value.showAddToPlaylistDialog,
            count = value.songCount
        )
    }

private fun MusicListViewModel.updateDialogs(change: (MusicListDialogState) -> MusicListDialogState) {
    pageStateHolder.dialogs.value = change(pageStateHolder.dialogs.value)
}

val MusicListViewModel.pageState: MusicListPageLoad
    get() = MusicListPageLoad(listViewState.isLoading, listViewState.isEmpty, 0)

val MusicListViewModel.playingInfo: MusicListPlaying get() = MusicListPlaying(playingViewState.index)

/** Changes when the list asks to go back to its top (after a sort). */
val MusicListViewModel.scrollSignal: Boolean get() = scrollToFirst

/** Reloads the list: the page's refresh callback when it has one, else the list's own load. */
fun MusicListViewModel.refresh() {
    refresh?.invoke() ?: dispatch(MusicHomeAction.Refresh)
}

fun MusicListViewModel.loadData() = dispatch(MusicHomeAction.Load)

fun MusicListViewModel.onPageEvent(event: PageEvent) {
    when (event) {
        PageEvent.Retry -> dispatch(MusicHomeAction.Load)
    }
}

/** The page's and its menu items' events, as the view model's actions and the page's dialogs. */
fun MusicListViewModel.dispatch(event: MusicBatchEvent) {
    when (event) {
        is MusicBatchEvent.ShowMoreDialog -> dispatch(MusicUiAction.SetMoreMenuVisible(event.show, event.info))
        is MusicBatchEvent.ShowSortDialog -> dispatch(MusicUiAction.SetSortMenuVisible(event.show))
        is MusicBatchEvent.ShowAddToPlaylistDialog -> dispatch(MusicUiAction.SetAddToPlaylistVisible(event.show))
        is MusicBatchEvent.ShowDeleteDialog -> {
            // The delete dialog takes the more menu's place without its dismiss: the menu closes, its song stays.
            if (event.show) dispatch(MusicUiAction.SetMoreMenuVisible(false))
            updateDialogs { it.copy(showDeleteDialog = event.show) }
        }
        is MusicBatchEvent.ShowCreatePlaylistDialog -> updateDialogs { it.copy(showCreatePlaylistDialog = event.show) }
        is MusicBatchEvent.ShowHideSongDialog -> updateDialogs { it.copy(showHideSongDialog = event.show) }
        // The menu's hide item sends Dismiss (HideSongAction): it asks for the hide dialog.
        MusicBatchEvent.Dismiss -> updateDialogs { it.copy(showHideSongDialog = true) }
        is MusicBatchEvent.ShowMusicDetailDialog -> updateDialogs { it.copy(showMusicDetailDialog = event.show) }
        is MusicBatchEvent.ShowSetAsRingtoneDialog -> updateDialogs { it.copy(showSetRingtoneDialog = event.show) }
        is MusicBatchEvent.ShowMusicEditDialog -> updateDialogs { it.copy(showMusicEditDialog = event.show) }
        is MusicBatchEvent.ShowShareTypeSelectDialog -> updateDialogs { it.copy(showShareTypeSelectDialog = event.show) }
        is MusicBatchEvent.SortMusic -> {
            updateDialogs { it.copy(sortType = event.sortType, sortAscending = event.isDesc) }
            dispatch(MusicUiAction.SortMusic(event.sortType, event.isDesc))
        }
        is MusicBatchEvent.DeleteMusic -> {
            updateDialogs { it.copy(showDeleteDialog = false) }
            dispatch(MusicUiAction.DeleteMusic(event.activity))
        }
        is MusicBatchEvent.Play -> dispatch(MusicUiAction.PlayMusic(event.index, event.playMode))
        MusicBatchEvent.PlayNext -> dispatch(MusicUiAction.PlayNext)
        // The menu's remove items send Cancel (RemoveSongAction, SongMoreRemoveAction).
        MusicBatchEvent.Cancel -> dispatch(MusicUiAction.RemoveFromPlaylist)
        is MusicBatchEvent.AddToPlaylist -> dispatch(MusicUiAction.AddToPlaylist)
        is MusicBatchEvent.ToMusicBatchPage -> dispatch(MusicUiAction.ToMusicBatchPage(playlistName))
        MusicBatchEvent.Refresh, is MusicBatchEvent.RefreshFoundSongs -> refresh()
        is MusicBatchEvent.SetAsRingtone, is MusicBatchEvent.ShareMusic, is MusicBatchEvent.ShowDorreRixDetailDialog -> Unit
    }
}

/*
 * The page's sort settings: each list keeps its sort under its own key (the whole library under
 * "", any other list under its id), as the view model's sort writes it.
 */

fun sortKeyOf(listType: PlaylistType, listId: String): NamedValue =
    com.raldanor.musicplayer.ui.music.MusicListRules.sortKey(listType, listId)

fun getSortType(type: Int, key: String): SortField = MediaConfig.getSortType(type, key)

/** Whether the list's stored sort runs ascending (the view model's sort stores the reverse, isDesc). */
fun isSortAscending(type: Int, key: String): Boolean = !MediaConfig.isDesc(type, key)

/** The sort's name in the sort event. */
fun sortTypeLabel(sort: SortField): String = sort.columnName

/** The home pager's current tab (its id), as the tabs' pages read it. */
val currentHomeTab get() = HomePagerRouter.listIndexState

object HomeTab {
    val SONGS: Int get() = MusicHomeViewModel.TAB_ALL_SONGS
}

/** Shown after a scan found new songs: the found-songs dialog offers to refresh the list. */
val showFoundSongDialog = mutableStateOf(false)

/*
 * What each kind of list shows: the library lists (all, folder, album, artist, playlist) have the
 * play/sort header and can be sorted; the home tab's list swipes to refresh.
 */

val PlaylistType.showEmptyView: Boolean get() = true
val PlaylistType.showLoadingView: Boolean get() = true
val PlaylistType.showHeader: Boolean get() = this != PlaylistType.Search
val PlaylistType.isPager: Boolean get() = this == PlaylistType.ALL
val PlaylistType.sortable: Boolean
    get() = this == PlaylistType.ALL || this == PlaylistType.FOLDER || this == PlaylistType.AlbumList ||
        this == PlaylistType.ArtistList || this == PlaylistType.PlayList
val PlaylistType.fastScrollEnabled: Boolean
    get() = this == PlaylistType.ALL || this == PlaylistType.FOLDER || this == PlaylistType.AlbumList ||
        this == PlaylistType.ArtistList

/** The song-menu edit event's page (EditRequest). */
val PlaylistType.category: String get() = source

/*
 * The page's start-up jobs, each on the view model's scope (the second argument is the
 * continuation slot of their compiled form; it is not used).
 */

/** Starts the list: the view model's own set-up for its list type (playing song, play mode, its songs). */
class LoadSongsJob(private val viewModel: MusicListViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.init(viewModel.listType, viewModel.listId, refresh = viewModel.refresh, onFirstScanNoAudio = null)
    }
}

/** Keeps the page's sort (the sort dialog's choice) on the list's stored sort as its songs reload. */
class ObserveSortJob(private val viewModel: MusicListViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { viewModel.allSongs.size }.collectLatest {
            val key = sortKeyOf(viewModel.listType, viewModel.listId).key
            val sortType = getSortType(2, key)
            val ascending = isSortAscending(2, key)
            val state = viewModel.pageStateHolder.dialogs.value
            if (state.sortType != sortType || state.sortAscending != ascending) {
                viewModel.pageStateHolder.dialogs.value = state.copy(sortType = sortType, sortAscending = ascending)
            }
        }
    }
}

/**
 * Loads the list's songs and title by its kind (MusicListInitLoader: a folder, playlist, album,
 * artist, search, recent or room list). The library list (ALL) loads through the view model's own
 * all-songs path instead (ObserveAllSongsJob).
 */
class LoadListInfoJob(
    private val listType: PlaylistType,
    private val viewModel: MusicListViewModel,
    private val roomInfo: RoomInfo?,
    unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (listType != PlaylistType.ALL) MusicListInitLoader(listType, viewModel, roomInfo)()
    }
}

/** The library list: loads every song, and shows the list once its first result is in. */
class ObserveAllSongsJob(private val viewModel: MusicListViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val first = viewModel.listViewState
        app.util4.AppUtils.withMain { viewModel.initPageAll() }
        snapshotFlow { viewModel.listViewState }.first { it != first }
        viewModel.contentReady.value = true
    }
}

/** Back to the list's top when the view model asks (after a sort). */
class ScrollListEffect(
    private val listState: LazyListState,
    private val viewModel: MusicListViewModel,
    unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.scrollToFirst) {
            viewModel.scrollToFirst = false
            listState.scrollToItem(0)
        }
    }
}

/** The locate button shows while the list scrolls and for a while after it stops. */
class LocationVisibilityEffect(
    private val listState: LazyListState,
    private val visible: MutableState<Boolean>,
    unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (listState.isScrollInProgress) {
            visible.value = true
        } else {
            delay(3000)
            visible.value = false
        }
    }
}

/** Scrolls the list to the playing song (the locate button). */
class ScrollToIndexCoroutine(
    private val listState: LazyListState,
    private val viewModel: MusicListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val index = viewModel.playingViewState.index
        if (index >= 0) listState.scrollToItem(index)
    }
}

/** The number of pages of a paged list: one per song. */
class PageCountProvider(private val viewModel: MusicListViewModel) : () -> Int {
    override fun invoke(): Int = viewModel.allSongs.size
}

/*
 * The song menu's items (the page's names for the first commit's lifted click actions, and the two
 * it has none for).
 */

internal typealias HideSongClick = HideSongAction
typealias MusicInfoClick = FileInfoAction
typealias ShareSongClick = ShareSongAction
internal typealias DeleteSongClick = DeleteSongDialogLambda
internal typealias SortClick = OpenSortMenuLambda
internal typealias PlayAllClick = ShuffleSortToggleAction
typealias RemoveFromPlaylistClick = SongMoreRemoveAction
typealias RemoveSongFromPlaylistClick = RemoveSongAction
typealias LocateCurrentSongClick = PositionClickAction
typealias EditMusicClick = EditRequest

/** Play next: the song goes after the playing one. */
class PlayNextClick(private val action: (MusicBatchEvent) -> Unit, private val listType: PlaylistType) : () -> Unit {
    override fun invoke() {
        action(MusicBatchEvent.PlayNext)
        AnalyticsEvents.logSourceEvent("song_more_playnext", listType.source)
    }
}

/** Set as ringtone: opens the ringtone dialog. */
class SetAsRingtoneClick(private val action: (MusicBatchEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        action(MusicBatchEvent.ShowSetAsRingtoneDialog(true))
        AnalyticsEvents.logNamedEvent("song_more_ringtone")
    }
}

/** The sort-manage event form of OpenSortMenuLambda: the event with the list it came from. */
internal fun AnalyticsEvents.logActionEvent(
    events: AnalyticsEvents,
    act: String,
    page: String?,
    detail: String?,
    source: String?,
    mask: Int
) = events.event(act, "source" to source)

/** The song-menu event forms of DeleteSongDialogLambda and HideSongAction: the event with its source. */
internal fun AnalyticsEvents.logSongEvent(
    events: AnalyticsEvents,
    act: String,
    source: String?,
    name: String?,
    detail: String?,
    state: String?,
    mask: Int
) = events.event(act, "source" to source)

internal fun AnalyticsEvents.logSongMenuEvent(
    events: AnalyticsEvents,
    act: String,
    source: String?,
    name: String?,
    detail: String?,
    state: String?,
    mask: Int
) = events.event(act, "source" to source)

/** The play-all event form of ShuffleSortToggleAction: the event with the list it came from. */
internal fun AnalyticsEvents.logPlayEvent(
    events: AnalyticsEvents,
    act: String,
    page: String?,
    duration: Long?,
    source: String?,
    mask: Int
) = events.event(act, "source" to source)

/*
 * The view model under the names the list loader (MusicListInitLoader, the page's LoadListInfoJob)
 * uses: the list's id, its title (shown through the page's onTitleChanged), its songs, its ad slot.
 */

var MusicListViewModel.playlistId: String
    get() = listId
    set(value) { listId = value }

var MusicListViewModel.title: String
    get() = playlistName
    set(value) {
        playlistName = value
        onTitleChanged?.invoke(value)
    }

suspend fun MusicListViewModel.loadAudioList(list: List<com.raldanor.ta.database.entity.audio.AudioInfo>?) = refreshList(list)

/** The list's native ad slot (the search list shows its own). */
fun MusicListViewModel.setSearchTag(placementId: String) {
    adPlacementId = placementId
}

/** The folders a folder list shows: this one. */
fun app.audio.model.AudioFolderInfo.folderSongs(): List<app.audio.model.AudioFolderInfo> = listOf(this)

/** The playlist as its list's title reads it (its name). */
fun com.raldanor.ta.database.entity.Playlist.toPlaylistTitle(): com.raldanor.ta.database.entity.Playlist = this
