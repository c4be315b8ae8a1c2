package app.musicplay

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.lifecycle.viewModelScope
import app.dallezo.DalleZoRandomMatchManager
import app.intent2.MusicPlayDetailsParams
import app.music.MusicController
import app.music.ui.ProgressState
import app.playpage.PlayMenuState
import playstyle.PlayStyleIcon
import app.style.PlayerStyles
import app.ui.widget.FolderUiState
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.music.play.DialogViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import java.util.WeakHashMap

/**
 * The now-playing page (MusicPlayPageKt) reads the view model through these names: the page's
 * view of the player state, the per-visit fields it resets on entry, and its button actions,
 * each handed on to the view model's handleAction or to MusicController.
 */

/** What the page shows of the player state; written back through [viewState]'s setter. */
data class PlayPageViewState(
    val playerStyle: Int = 0,
    val mediaType: Int = 0,
    val dalleZoMode: Int = 0,
    val playMode: Int = 1,
    val hasPrevious: Boolean = true,
    val hasNext: Boolean = true,
    val showDalleZoBar: Boolean = false,
    val lyricsStatus: Int = -1,
    val showRedDot: Boolean = false,
    val isFavorite: Boolean = false,
    val newPlayerStyle: Boolean = false,
    /** The cover's colour, style 1's background (MusicPlayBg). */
    val bgImage: Color? = null,
) {
    /** The play style in use, under the name the page's background switch (MusicPlayBg) reads. */
    val playStyle: Int get() = playerStyle
}

/** The song line of the page: title, artist and the play/loading flags. */
class PagePlayInfo(private val info: MusicPlayInfo?) {
    val title: String get() = info?.title.orEmpty()
    val name: String get() = title
    val artist: String get() = info?.artist.orEmpty()
    val isPlaying: Boolean get() = MusicController.isPlaying()
    val isLoading: Boolean get() = MusicController.getLoadingFlow().value

    /** Songs of a listening room or a widget can't be shared. */
    fun isShareHidden(): Boolean = info == null || info.isRoomMusic() || info.isWidgetMusic()
}

/** `viewModel.playInfo()`: the page's reading of the current song. */
operator fun MusicPlayInfo?.invoke(): PagePlayInfo = PagePlayInfo(this)

/** The per-visit fields of the page, kept beside each view model. */
class PlayPageFields(vm: MusicPlayViewModel) {
    var from = "play_details"
    var lastSongId = ""
    var lastLyricsKey = ""
    var seekProgress = 0f
    var isPremium = false
    var roomDetailController: RoomDetailController? = null
    var adController: Any? = null
    val adManager = PlayBannerAdState(vm)
    val selectedPage = mutableStateOf(0)
}

private val pageFields = WeakHashMap<MusicPlayViewModel, PlayPageFields>()

private val MusicPlayViewModel.fields: PlayPageFields
    get() = synchronized(pageFields) { pageFields.getOrPut(this) { PlayPageFields(this) } }

var MusicPlayViewModel.viewState: PlayPageViewState
    get() {
        val state = playerState
        val info = playInfo
        return PlayPageViewState(
            playerStyle = state.pageStyle,
            mediaType = if (info?.isLocalVideo() == true || info?.isLocalConvertVideo() == true) 8 else 0,
            dalleZoMode = state.dalleZoState,
            playMode = state.loopMode,
            hasPrevious = state.preEnable,
            hasNext = state.nextEnable,
            showDalleZoBar = state.dalleZoChatEntranceState,
            lyricsStatus = state.hasLyric,
            showRedDot = state.showShareRedDot,
            isFavorite = state.isAudioCollect,
            newPlayerStyle = state.showPlayerStyleNewIcon,
            bgImage = state.backgroundColor,
        )
    }
    set(value) {
        playerState = playerState.copy(
            pageStyle = value.playerStyle,
            dalleZoState = value.dalleZoMode,
            loopMode = value.playMode,
            preEnable = value.hasPrevious,
            nextEnable = value.hasNext,
            dalleZoChatEntranceState = value.showDalleZoBar,
            hasLyric = value.lyricsStatus,
            showShareRedDot = value.showRedDot,
            isAudioCollect = value.isFavorite,
            showPlayerStyleNewIcon = value.newPlayerStyle,
        )
    }

/** The page's entry reset of the dialogs: where it was opened from. */
fun DialogViewState.copy(enterFrom: String, showEntryTips: Boolean, showEntryGuide: Boolean): DialogViewState =
    copy(pageFrom = enterFrom, showLtNewMusicPicksTips = showEntryTips, showLyricsGuide = showEntryGuide || showLyricsGuide)

/** Closing the menus and dialogs before an outside request (handleMusicPlayParams). */
fun DialogViewState.copy(
    showMoreDialog: Boolean,
    playMenuState: PlayMenuState,
    showPlaylistDialog: Boolean,
    showShareDialog: Boolean,
): DialogViewState = copy(
    showMoreDialog = showMoreDialog,
    showPlayListDialog = showPlaylistDialog,
    showShareTypeSelectDialog = showShareDialog,
)

val MusicPlayViewModel.currentMusic: MusicPlayInfo? get() = playInfo
var MusicPlayViewModel.from: String
    get() = fields.from
    set(value) { fields.from = value }
var MusicPlayViewModel.lastSongId: String
    get() = fields.lastSongId
    set(value) { fields.lastSongId = value }
var MusicPlayViewModel.lastLyricsKey: String
    get() = fields.lastLyricsKey
    set(value) { fields.lastLyricsKey = value }
var MusicPlayViewModel.seekProgress: Float
    get() = fields.seekProgress
    set(value) { fields.seekProgress = value }
var MusicPlayViewModel.isPremium: Boolean
    get() = fields.isPremium
    set(value) { fields.isPremium = value }
var MusicPlayViewModel.roomDetailController: RoomDetailController?
    get() = fields.roomDetailController
    set(value) {
        fields.roomDetailController = value
        roomPlayState = value?.playState
    }
var MusicPlayViewModel.adController: Any?
    get() = fields.adController
    set(value) { fields.adController = value }
val MusicPlayViewModel.adManager: PlayBannerAdState get() = fields.adManager
val MusicPlayViewModel.bannerAdListener: () -> Unit get() = { fields.adManager.loaded = true }
val MusicPlayViewModel.playStyleIcon: PlayStyleIcon get() = PlayerStyles.iconOf(playerState.pageStyle)

/** Re-reads the current song from the player. */
suspend fun MusicPlayViewModel.refreshPlayInfo() {
    playInfo = MusicController.currentSong()
}

fun MusicPlayViewModel.refreshRoomState() {
    viewModelScope.launch { refreshPlayInfo() }
}

fun MusicPlayViewModel.onPageSelected(page: Int) {
    fields.selectedPage.value = page
}

/** What the play styles' backgrounds read of the page (MusicPlayBg's `viewModel.ui`). */
class PlayPageUi(private val vm: MusicPlayViewModel) {
    /** The pager's page: 0 the cover, 1 the lyrics. */
    val pageIndex: Int get() = vm.fields.selectedPage.value

    /** Whether the song plays (the styles animate and show their pictures only then). */
    val isActive: Boolean get() = vm.playerStatus.isPlaying
}

val MusicPlayViewModel.ui: PlayPageUi get() = PlayPageUi(this)

/** The page's dialog flags, read as its configuration (e.g. showPlayFullScreenPage). */
val MusicPlayViewModel.playPageConfig: DialogViewState get() = dialogState

/** A room whose detail can't be loaded any more (ended) shows the end page. */
fun MusicPlayViewModel.isRoomFinished(): Boolean = roomDetailController?.detailState()?.isFinished == true

/** The lyrics page opens the lyrics guide the first time; the cover page closes it. */
fun MusicPlayViewModel.updateLyricsPageState(page: Int) {
    if (page != 1 && dialogState.showLyricsGuide) setDialogState(dialogState.copy(showLyricsGuide = false))
}

fun MusicPlayViewModel.shouldShowBannerAd(): Boolean = !isAdFree && !isPremium
/** hasLyric is -1 until the lyric lookup answered; 0 and up: the song has lyrics. */
fun MusicPlayViewModel.hasLyrics(): Boolean = playerState.hasLyric >= 0
fun MusicPlayViewModel.searchLyrics() = handleAction(PlayerUiEvent.Search(playInfo?.title.orEmpty(), playInfo?.artist.orEmpty()))
fun MusicPlayViewModel.shareLyrics() = handleAction(UiRequest.ShowShareTextDialog(true))
fun MusicPlayViewModel.showLyricsSyncAdjust() = handleAction(UiRequest.ShowSyncAdjustDialog(true))
fun MusicPlayViewModel.showLyricsOptions() = handleAction(UiRequest.ShowLyricsOptionDialog(true))
fun MusicPlayViewModel.openEqualizer() = handleAction(UiRequest.ShowEqualizerPage(true))
fun MusicPlayViewModel.toggleFavorite() = handleAction(PlayerUiEvent.Tap)
fun MusicPlayViewModel.addToPlaylist(scope: CoroutineScope) {
    scope.launch { handleAction(UiRequest.ShowAddToPlaylistDialog(true)) }
}
/**
 * The clock button: while a sleep timer runs, its countdown with the stop button (ShowClockSleepDialog); otherwise the
 * presets (ShowClockInternalDialog) — as the first commit's SleepTimerToggle chooses by its running-timer flag.
 */
fun MusicPlayViewModel.openSleepTimer() = handleAction(
    if (app.playback.SleepTimer.isSleeping()) UiRequest.ShowClockSleepDialog(true) else UiRequest.ShowClockInternalDialog(true)
)
fun MusicPlayViewModel.openPlayerStyle() = handleAction(PlayerUiEvent.ShowPlayStylePage(true, from = from))
fun MusicPlayViewModel.openMoreMenu() = handleAction(PlayerUiEvent.ShowMoreDialog(true, from = from))
fun MusicPlayViewModel.shareRoom() = handleAction(UiRequest.ShowRoomSharePage(true))
fun MusicPlayViewModel.inviteFriends() = handleAction(UiRequest.ShowDalleZoInviteDialog(true))
fun MusicPlayViewModel.openChat() = handleAction(UiRequest.ShowDalleZoTextChatDialog(true))
fun MusicPlayViewModel.showRoomMembers() = handleAction(UiRequest.ShowRoomPlaylistDetail(true))
fun MusicPlayViewModel.onDalleZoClick() = handleAction(UiRequest.ShowDalleZoInviteDialog(true))

/** The listen-together icon's top, which places its tips. */
fun MusicPlayViewModel.onDalleZoIconPositioned(coordinates: LayoutCoordinates) {
    val top = coordinates.positionInRoot().y
    if (playerState.dalleZoEntranceTop != top) playerState = playerState.copy(dalleZoEntranceTop = top)
}

/** Whether listen together is offered on this page (not inside a widget's song). */
class DalleZoPageConfig(private val vm: MusicPlayViewModel) {
    fun isEnabled(): Boolean = vm.playInfo?.isWidgetMusic() != true
}

val MusicPlayViewModel.dalleZoConfig: DalleZoPageConfig get() = DalleZoPageConfig(this)

/** The seek bar's readings of the progress state. */
val State<ProgressState>.progress: Float get() = value.progress
val State<ProgressState>.bufferProgress: Float get() = 0f
val State<ProgressState>.position: String get() = formatPlayTime(MusicController.positionFlow().value)
val State<ProgressState>.duration: String get() = formatPlayTime(MusicController.currentSong()?.duration ?: 0L)

private fun formatPlayTime(ms: Long): String {
    val s = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}

/** The play page's banner ad: destroyed on stop, refreshed after an unlock. */
class PlayBannerAdState(vm: MusicPlayViewModel) {
    private val vmRef = java.lang.ref.WeakReference(vm)
    var loaded = false
    fun destroy() {
        loaded = false
        vmRef.get()?.playDetailAd?.adObj = null
    }
}

fun FolderUiState.destroy() {
    adObj = null
}

fun FolderUiState.setRefreshAd(refresh: Boolean) {
    refreshAd = refresh
}

/** The "open related page" target and its extra. */
val MusicPlayDetailsParams.target: String get() = params
val MusicPlayDetailsParams.extra: String get() = from

/**
 * The room page's detail load (the page's name for the view model's [RoomPlayState]): loading,
 * then the room's songs or an error that PlayerUiEvent.Repeat retries.
 */
class RoomDetailController(
    scope: CoroutineScope,
    val params: RoomDetailParams,
    private val onLoaded: () -> Unit,
) {
    class DetailState(val isLoading: Boolean = false, val isError: Boolean = false, val isFinished: Boolean = false)

    val playState = RoomPlayState(scope) { _ ->
        val room = params.roomInfo
        // A room opened to play gets its songs from the server and plays them, from playInfo's song or the first.
        val songs = if (room != null && params.play) withContext(Dispatchers.IO) { ListeningRoomRepository.loadRoomSongs(room.type, room.id) } else null
        if (room != null && !songs.isNullOrEmpty()) {
            val start = songs.indexOfFirst { it.id == params.playInfo?.id }.coerceAtLeast(0)
            MusicController.playList(songs, start, listName = room.title, listType = "room_playlist_id", roomInfo = room)
        }
        val ok = room != null && (!params.play || !songs.isNullOrEmpty())
        if (ok) onLoaded()
        ok
    }
    val job: Job? get() = playState.job

    init {
        playState.uiStateHolder.value = RoomPlayState.UiState(isLoading = true)
        playState.job = scope.launch { playState.load(false) }
        // The opened room is kept in room_info, which the room's play history reads beside its plays.
        params.roomInfo?.let { info -> scope.launch(kotlinx.coroutines.Dispatchers.IO) { RoomInfoSaveJob(info)() } }
    }

    fun detailState(): DetailState = DetailState(playState.uiState.isLoading, playState.uiState.isError)
}

private var matchPageShown = false
private var floatWindow = FloatWindowState()

/** The random-match float window: shown flag and its vertical offset. */
data class FloatWindowState(val isShowing: Boolean = false, val offsetY: Float = 0f)

fun DalleZoRandomMatchManager.isMatching(): Boolean = matching
fun DalleZoRandomMatchManager.setMatching(value: Boolean) {
    matching = value
}
var DalleZoRandomMatchManager.matchPageVisible: Boolean
    get() = matchPageShown
    set(value) { matchPageShown = value }
var DalleZoRandomMatchManager.floatWindowState: FloatWindowState
    get() = floatWindow
    set(value) { floatWindow = value }

/** The control icons of the page's play style: a resource each, or the style's animation files. */
val PlayStyleIcon.isLarge: Boolean get() = useLargeSize
val PlayStyleIcon.useStaticIcon: Boolean get() = useResourceId
val PlayStyleIcon.previousIcon: Int get() = pre
val PlayStyleIcon.nextIcon: Int get() = next
val PlayStyleIcon.playIcon: Int get() = play
val PlayStyleIcon.pauseIcon: Int get() = pause
val PlayStyleIcon.previousLottie: String get() = prePath
val PlayStyleIcon.nextLottie: String get() = nextPath
val PlayStyleIcon.playLottie: String get() = playPath
val PlayStyleIcon.pauseLottie: String get() = pausePath

/**
 * The page as the root page's sheets open it (app/intent2/RootPageStateKt): the player's params
 * or a room's, and what leaving the page does.
 */
@androidx.compose.runtime.Composable
fun MusicPlayPage(
    from: String = "play_details",
    playerParams: MusicPlayDetailsParams = MusicPlayDetailsParams(),
    roomParams: RoomDetailParams = RoomDetailParams(),
    onExit: () -> Unit,
) = MusicPlayPage(from, roomParams, playerParams, onExit)
