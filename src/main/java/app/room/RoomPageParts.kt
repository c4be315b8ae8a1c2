package app.room

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.EmptyText
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.cache.RoomMusicDbHelper
import app.config.ListeningRoomConfig
import app.dao.MusicDao
import app.database.entity.RoomHistoryData
import app.intent2.HomePagerRouter
import app.music.ui.UIAudioInfo
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.flow.Flow
import app.theme.AssertData
import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.launch
import media.ScanStage

// The names the create and edit room pages (CreateRoomPageKt, EditRoomPageKt) and the song picker
// (DialogScreens) use for what the room view models, the song list and the theme hold.

/** The song picker's model under the picker screen's name (DialogScreens.AddSongsToRoomScreen). */
typealias AddSongsToRoomViewModel = SelectSongViewModel

/** The songs ticked in the picker. */
val SelectSongViewModel.selectedList: SnapshotStateList<UIAudioInfo> get() = selectedSongs

/** All songs the picker offers. */
val SelectSongViewModel.songList: SnapshotStateList<UIAudioInfo> get() = allSongs

/** True while the picker waits for its songs (the hint is shown on opening and cleared by initSelection). */
val SelectSongViewModel.loading: Boolean get() = showHint.value

/** A tap on a picker row ticks or unticks the song (AddRoomLambda). */
fun SelectSongViewModel.onItemClick(info: UIAudioInfo) = AddRoomLambda(this)(info)

/** Hands the device's songs to the picker with the songs already in the room ticked. */
fun SelectSongViewModel.setSongs(songs: List<AudioInfo>, selected: SnapshotStateList<UIAudioInfo>) =
    initSelection(songs.map { AppUtils.toAudioItem(it) }.distinctBy { it.id }, selected)

/** The song picker: [onClose] leaves it unchanged, [onConfirm] takes the ticked songs. */
@Composable
fun SelectSongDialog(viewModel: SelectSongViewModel, onClose: () -> Unit, onConfirm: () -> Unit) =
    DialogScreens.AddSongsToRoomScreen(viewModel, onClose, onConfirm)

/** The song picker of the edit page: [onClose] leaves it unchanged, [onDone] takes the ticked songs. */
@Composable
fun SelectSongPage(viewModel: SelectSongViewModel, onClose: () -> Unit, onDone: () -> Unit) =
    DialogScreens.AddSongsToRoomScreen(viewModel, onClose, onDone)

/** The songs the edit page's picker offers: the device's songs, one per id. */
fun getEditRoomAllAudioList(): List<UIAudioInfo> =
    AudioDataManager.getAllSongs().map { AppUtils.toAudioItem(it) }.distinctBy { it.id }

/** The room name field of the edit page (the create page's field). */
@Composable
fun RoomNameField(text: MutableState<String>, focusRequester: FocusRequester) = RoomNameInput(text, focusRequester)

/** The upload notice of the edit page, with the size of the songs to upload (the create page's notice). */
@Composable
fun SizeLimitDialog(size: String, onDismiss: () -> Unit, onConfirm: () -> Unit) = UploadConfirmDialog(size, onDismiss, onConfirm)

/** The upload progress of the edit page: its button cancels the upload. */
@Composable
fun UploadProgressDialog(progress: Float, onConfirm: () -> Unit) = UploadProgressDialog(progress, onCancel = onConfirm)

/** The edit page's list drops a song. */
fun EditRoomViewModel.removeItem(info: UIAudioInfo) = handleAction(CreateRoomEvent.RemoveSelectSongs(info))

/** A song's name, artist and cover as the room pages show them. */
internal val UIAudioInfo.name: String get() = getName()
internal val UIAudioInfo.artist: String get() = getArtist().orEmpty()
internal val UIAudioInfo.cover: String? get() = getCover()
fun UIAudioInfo.displayTitle(): String = getName()
fun UIAudioInfo.displayArtist(): String = getArtist().orEmpty()

/** The theme's add-songs button and its song cover corners, as the room pages name them. */
val AssertData.addSongIcon: Int get() = addPlaylist
val AssertData.coverRadius: Dp get() = musicListRoundSize
val AssertData.coverCorner: Dp get() = musicListRoundSize
/** How far below the top the empty message of a room list stands (as on the my-rooms page). */
val AssertData.emptyPadding: Dp get() = 106.dp

/** The empty message of the song picker, [topPadding] below its top. */
@Composable
fun EmptyView(topPadding: Dp, textRes: Int) =
    EmptyText(app.theme.currentTextStyle().textSecondary, textRes, true, Modifier.fillMaxWidth().padding(top = topPadding))

/** The create page's state under the page's names. */
val CreateRoomViewState.showSelectSong: Boolean get() = showSelectSongPage
val CreateRoomViewState.showUploadDialog: Boolean get() = showNoticeDialog
val CreateRoomViewState.uploadSize: String get() = fileSize
val CreateRoomViewState.showUploadProgress: Boolean get() = showUploadingDialog
val CreateRoomViewState.uploadProgress: Float get() = uploadPercent

val CreateRoomViewModel.viewState: CreateRoomViewState get() = getUiState()
val CreateRoomViewModel.roomName: MutableState<String> get() = titleState
val CreateRoomViewModel.selectedSongs: SnapshotStateList<UIAudioInfo> get() = pendingUploads

/** What the create page asks of its view model. */
sealed class CreateRoomAction {
    /** Shows or hides the upload notice (with the size to upload). */
    data class ShowUploadDialog(val show: Boolean) : CreateRoomAction()
    /** The notice's OK: uploads the songs and creates the room. */
    object ConfirmUpload : CreateRoomAction()
    /** The progress dialog's cancel: stops the upload. */
    object CancelUpload : CreateRoomAction()
}

fun CreateRoomViewModel.dispatch(action: CreateRoomAction) = when (action) {
    is CreateRoomAction.ShowUploadDialog -> onAction(SongSelectAction.ShowNoticeDialog(action.show))
    CreateRoomAction.ConfirmUpload -> {
        uiState.value = getUiState().copy(showNoticeDialog = false)
        onAction(SongSelectAction.DismissSelectSongs)
    }
    CreateRoomAction.CancelUpload -> onAction(SongSelectAction.ConfirmSelectSongs)
}

/** Opens the song picker (CloseAndDismissAction without the keyboard, which the page hides itself). */
fun CreateRoomViewModel.openSelectSong(picker: SelectSongViewModel) {
    picker.showHint.value = true
    onAction(SongSelectAction.ShowSelectSongPage(true))
}

/** Closes the picker and drops its ticks. */
fun CreateRoomViewModel.closeSelectSong(picker: SelectSongViewModel) = ResetRoomAction(this, picker)()

/** Takes the ticked songs as the room's songs and closes the picker. */
fun CreateRoomViewModel.confirmSelectSong(picker: SelectSongViewModel) = SetSelectedSongsAction(this, picker)()

/** The media scan as the create page's picker waits on it. */
object MediaScanner {
    fun scanState(): LiveData<ScanStage> = AudioDataManager.audioStatusLiveData
    /** The scan runs again from scratch once access is given (ReleasePlayerAction). */
    fun markPermissionRequested() = AudioDataManager.resetLastScanTime()
    fun requestPermission() { AudioDataManager.refreshAudio() }
}

/** The create page's help entry. No room help page is in the program: the navigation to it finds no page and does nothing. */
object Routes {
    object RoomHelp {
        const val route = "room_help"
    }
}

/** The theme's colours and pictures as the edit page reads them. */
object ThemeSpec {
    @Composable
    fun currentTextStyle() = app.theme.currentTextStyle()

    @Composable
    fun currentAdStyle() = app.theme.currentAdStyle()
}

/** A row of the room play history (RoomPlayHistoryViewModel): the song and the room it was heard in. */
typealias PlaylistRoomState = RoomSearchData

/** The room songs' table, as the history page reads it. */
fun RoomMusicDbHelper.getDao(): MusicDao = dao

/** The newest [limit] plays heard in rooms, each with its song and room; emits again whenever they change. */
@Suppress("UNCHECKED_CAST")
fun MusicDao.getRecentHistory(limit: Int): Flow<List<RoomHistoryData>> = getAudioAt(limit) as Flow<List<RoomHistoryData>>

/** Users' rooms open without the reward ad. */
val ListeningRoomConfig.adFree: Boolean get() = userRoomAdFree

/** Opens a room from the history: [source] is where from, [isOnline] starts playing [music] in it. */
fun HomePagerRouter.openListeningRoom(roomInfo: RoomInfo, source: String?, isOnline: Boolean, music: MusicPlayInfo?) =
    openListeningRoom(roomInfo, from = source, play = isOnline, playInfo = music)
