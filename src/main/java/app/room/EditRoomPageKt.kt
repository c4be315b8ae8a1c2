/*
 * Compose screen for editing an existing listening room: a name field, a button that opens the
 * song picker, the list of chosen songs and a Save button. All edit state lives in
 * EditRoomViewModel, which is filled by an InitPage event once the screen is composed. Flags in
 * its ui state choose at most one overlay: the song picker, the size-limit dialog, upload progress
 * or a loading view. Songs for the picker are read on the IO dispatcher and matched against the
 * room's current items. System back and the title bar's close both log the back event and clear
 * the pending home route.
 */
package app.room

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.LoadingView
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import androidx.compose.foundation.layout.navigationBarsPadding
import app.permission.hasAudioPermission
import app.ui.widget.BoxWithTitleBar
import app.layout.NoPermissionLayout
import app.util.AnalyticsEvents as Analytics
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import media.ScanStage

@Composable
fun EditRoomPage(roomInfo: RoomInfo) {
    // Both view models come from the current ViewModelStoreOwner, so they outlive recomposition
    // and the picker shares state with the editor.
    val viewModel: EditRoomViewModel = viewModel()
    val selectSongViewModel: SelectSongViewModel = viewModel()
    // Read on every recomposition; the when block below uses its flags to choose which overlay to
    // show.
    val uiState = viewModel.getUiState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester that RoomNameField is bound to is the one released on
    // outside taps.
    val focusRequester = remember { FocusRequester() }

    // While this page is composed, system back goes to TrackPageView instead of the default back
    // handling.
    BackHandler(onBack = TrackPageView)

    BoxWithTitleBar(
        titleTextId = R.string.edit_room_title_manage,
        onClose = TrackPageViewOnBack,
    ) { topPadding ->
        Column(
            Modifier
                .padding(top = topPadding)
                .navigationBarsPadding()
                .fillMaxSize()
                .noIndicationClickable {
                    // A tap anywhere outside the field hides the keyboard and drops focus from the
                    // name field, with no ripple.
                    keyboardController?.hide()
                    focusRequester.freeFocus()
                }
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                VerticalSpacer(8.dp)
                Text(
                    text = stringResource(R.string.enter_room_name),
                    color = ThemeSpec.currentTextStyle().textPrimary,
                    fontSize = 18.sp,
                )
                VerticalSpacer(12.dp)
                // The field edits viewModel.title directly, so the Save check below sees each
                // keystroke.
                RoomNameField(viewModel.title, focusRequester)
                VerticalSpacer(26.dp)
                Text(
                    text = stringResource(R.string.add_songs),
                    color = ThemeSpec.currentTextStyle().textPrimary,
                    fontSize = 18.sp,
                )
                VerticalSpacer(8.dp)
                Text(
                    text = stringResource(R.string.min_one_song),
                    color = ThemeSpec.currentTextStyle().textSecondary,
                    fontSize = 14.sp,
                )
                VerticalSpacer(20.dp)
                Image(
                    painter = painterResource(ThemeSpec.currentAdStyle().addSongIcon),
                    contentDescription = "select song",
                    modifier = Modifier
                        .size(68.dp)
                        .rippleClickable(4.dp) {
                            keyboardController?.hide()
                            focusRequester.freeFocus()
                            // SelectSongDoneAction returns a handler, and the trailing parentheses
                            // call it at once.
                            SelectSongDoneAction(selectSongViewModel, viewModel, keyboardController, focusRequester)()
                        },
                )
                VerticalSpacer(20.dp)
            }
            // Each removal goes to removeItem, which changes existingItems and so can change
            // whether Save is enabled.
            SelectedSongList(viewModel.existingItems) { viewModel.removeItem(it) }
            // Saving needs a name and at least one song, and only makes sense when something changed
            val enabled = viewModel.title.value.isNotEmpty() && viewModel.existingItems.isNotEmpty() &&
                !(viewModel.title.value == viewModel.originalTitle && viewModel.removedItems.isEmpty() &&
                    viewModel.addedItems.isEmpty() && viewModel.existingItems.size == viewModel.originalItems.size)
            // Example: the title is unchanged, one song is removed and another is added, so the
            // size still equals originalItems.size. removedItems and addedItems are not empty, so
            // Save stays enabled. SaveEditAction builds a handler that the trailing parentheses
            // call.
            CommonButton(
                text = stringResource(R.string.action_save),
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .padding(top = 8.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .height(44.dp),
                enabled = enabled,
                onClick = { app.room.SaveEditAction(viewModel)() },
            )
        }
    }

    // Keyed on roomInfo, so InitPage runs once after the first composition and again only when a
    // different room is passed.
    LaunchedEffect(roomInfo) {
        viewModel.handleAction(CreateRoomEvent.InitPage(roomInfo))
    }

    when {
        // Only the first true flag is shown, so the picker takes priority over the dialogs and the
        // loading view.
        uiState.showSelectSongPage -> {
            // Runs each time this branch enters composition; it loads at once if permission is
            // already granted.
            LaunchedEffect(key1 = Unit) {
                if (hasAudioPermission()) {
                    selectSongViewModel.loadSongs(viewModel)
                }
            }

            // If permission was missing at entry, this waits for the audio scan. asFlow first
            // emits the current LiveData value, then each change. Songs load whenever the stage is
            // ALL_DONE and permission is now held.
            LaunchedEffect(Unit) {
                if (!hasAudioPermission()) {
                    AudioDataManager.audioStatusLiveData.asFlow().collectLatest {
                        if (it == ScanStage.ALL_DONE && hasAudioPermission()) {
                            selectSongViewModel.loadSongs(viewModel)
                        }
                    }
                }
            }

            // ReleasePlayerAction resets the last scan time and refreshes audio; it is passed to
            // the permission wrapper.
            NoPermissionLayout(ReleasePlayerAction) {
                // The picker gets a reset-and-load action and a reload action, each tied to both
                // view models.
                SelectSongPage(
                    selectSongViewModel,
                    ResetAndLoadAction(viewModel, selectSongViewModel),
                    ReloadAction(viewModel, selectSongViewModel)
                )
            }
        }

        uiState.showNoticeDialog -> {
            // Dismiss clears the notice flag and confirm sends Retry.
            SizeLimitDialog(uiState.fileSize, onDismiss = {
                viewModel.handleAction(CreateRoomEvent.ShowNoticeDialog(false))
            }, onConfirm = {
                viewModel.handleAction(CreateRoomEvent.Retry)
            })
        }

        uiState.showUploadingDialog -> {
            // Shows uploadPercent; confirm sends Dismissed.
            UploadProgressDialog(uiState.uploadPercent,
                onConfirm = {
                    viewModel.handleAction(CreateRoomEvent.Dismissed)
                })
        }

        uiState.showLoadingProgressBar -> {
            LoadingView()
        }
    }
}

/**
 * Suspends, so it must run in a coroutine, as both effects above do. It reads all audio on IO,
 * then passes the room's current existingItems to initSelection on the caller's dispatcher.
 */
suspend fun SelectSongViewModel.loadSongs(viewModel: EditRoomViewModel) {
    val selectSongs = withContext(Dispatchers.IO) {
        getEditRoomAllAudioList()
    }
    initSelection(selectSongs, viewModel.existingItems)
}

/**
 * Shared by back and close: logs the manage-edit back event, then clears any pending home route.
 */
fun reportPageView() {
    Analytics.logEvent(
        "listening_room", "act" to "manage_edit_back"
    )
    HomePagerRouter.clearPendingRoute()
}
