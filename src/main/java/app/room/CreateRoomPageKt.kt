/*
 * Builds the screen for creating a listening room, where the user enters a room name, picks songs
 * and starts an upload, with all state kept in CreateRoomViewModel and changed through its
 * dispatch calls and its open, close and confirm methods. The create button is enabled only when
 * the name is non-empty and at least one song is selected. The view state decides which dialog is
 * shown, and the else-if chain means at most one appears at a time. The song picker list is filled
 * by loadSongs on the IO dispatcher, either at once when audio permission is held or after the
 * media scan reaches ALL_DONE. Until an upload is first confirmed, the page shows a bottom area
 * with a terms link; confirming clears AppPreferences.isFirstCreateRoom, so later visits show only
 * a plain button.
 */
package app.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AnalyticsEvents as Analytics
import app.ui.widget.TitleBarAction
import app.permission.hasAudioPermission
import datamanager.AudioDataManager
import app.ui.widget.BoxWithTitleBar
import app.layout.NoPermissionLayout
import media.ScanStage
import app.music.ui.UIAudioInfo
import app.compose.NavigationHelper
import app.ignorepath.AppPreferences
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appStyle
import app.theme.isDarkTheme as isLightTheme
import app.compose.CenterDialog
import app.compose.CommonButton
import app.ui.common.CommonDialog
import app.ui.common.CommonTextField
import app.ui.common.CoverImage
import app.ui.common.Gap
import app.ui.common.clickWithRipple
import app.compose.noIndicationClickable as noRippleClickable
import app.compose.getLocalizedString as resString
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Bottom area shown only while AppPreferences.isFirstCreateRoom is true: the create button, with
 * the same enable rule as the plain button in CreateRoomPage, plus a line of text whose link part
 * can be tapped.
 */
@Composable
fun CreateRoomBottom(
    modifier: Modifier,
    viewModel: CreateRoomViewModel,
    clickCreateRoomBtn: () -> Unit
) {
    // Fade from transparent into the page background behind the bottom area
    val brush = if (isLightTheme()) {
        Brush.verticalGradient(0f to Color(0), 1f to Color.White)
    } else {
        Brush.verticalGradient(0f to Color(0), 1f to Color.Black)
    }
    // A zero-radius RoundedCornerShape gives a plain rectangle, so the gradient covers the whole
    // column.
    Column(modifier = modifier.background(brush, RoundedCornerShape(0))) {
        // Reading roomName and the snapshot list here makes the button re-check its state whenever
        // either changes; for example, a name "a" with zero songs stays disabled until a song is
        // added.
        CommonButton(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 8.dp)
                .fillMaxWidth()
                .height(44.dp),
            text = stringResource(2131951857),
            enabled = viewModel.roomName.value.isNotEmpty() && viewModel.selectedSongs.isNotEmpty(),
            onClick = { clickCreateRoomBtn() }
        )
        // The "Terms" annotation is pushed just before the link text and popped right after it, so
        // it covers exactly the underlined span and not the plain prefix.
        val annotatedText = buildAnnotatedString {
            withStyle(SpanStyle(color = appColors().textPrimary)) {
                append(resString(2131952579))
            }
            pushStringAnnotation("Terms", resString(2131951617))
            withStyle(SpanStyle(color = Color(0xFF2283FF), textDecoration = TextDecoration.Underline)) {
                append(resString(2131951617))
            }
            // withStyle already closed its own style, so this pop ends the string annotation.
            pop()
        }
        val textStyle = LocalTextStyle.current.copy(fontSize = 12.sp, lineHeight = 15.sp)
        // onClick gets the character offset that was tapped, and looking up annotations in the
        // range offset..offset finds "Terms" only inside the link span, so taps on the prefix do
        // nothing.
        ClickableText(
            text = annotatedText,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            style = textStyle,
            onClick = { offset ->
                if (annotatedText.getStringAnnotations("Terms", offset, offset).firstOrNull() != null) {
                    NavigationHelper.openWebPage("https://player.example/terms")
                }
            }
        )
    }
}

/**
 * The field writes straight into the given MutableState, so typing updates the caller's state,
 * here viewModel.roomName, with no callback; input is capped at 32 characters.
 */
@Composable
fun RoomNameInput(text: MutableState<String>, focusRequester: FocusRequester) {
    // Focus state is tracked but not read anywhere
    val isFocused = remember { mutableStateOf(false) }
    CommonTextField(
        modifier = Modifier.fillMaxWidth().height(24.dp),
        text = text,
        focusRequester = focusRequester,
        textColor = if (isLightTheme()) appColors().textPrimary else appColors().inputTextAlt,
        fontSize = 16.sp,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        hintColor = if (isLightTheme()) appColors().textHint else appColors().inputHintAlt,
        maxLength = 32,
        onFocusChanged = { isFocused.value = it }
    )
    // A 1dp box drawn in the divider colour acts as the field's underline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .height(1.dp)
            .background(appColors().divider)
    )
}

/**
 * Formats the message with the size, then finds the first place the size occurs and re-colours it.
 * For a message "Upload 12 MB now" with size "12 MB", index is 7, so the text becomes "Upload "
 * plus the coloured "12 MB" plus substring(12), which is " now".
 */
@Composable
fun UploadConfirmDialog(size: String, onDismiss: () -> Unit, onOk: () -> Unit) {
    val message = stringResource(2131953119, size)
    val index = message.indexOf(size)
    val content = buildAnnotatedString {
        append(message.substring(0, index))
        withStyle(SpanStyle(color = appColors().accent)) {
            append(size)
        }
        append(message.substring(size.length + index))
    }
    // message is passed empty because the styled text goes through content; a button click with
    // confirmed false does nothing here, so only onDismiss closes the dialog.
    CommonDialog(
        title = stringResource(2131952478),
        message = "",
        cancelText = stringResource(2131951756),
        okText = stringResource(2131952494),
        content = content,
        onDismiss = { onDismiss() },
        onButtonClick = { confirmed ->
            if (confirmed) {
                onOk()
            }
        }
    )
}

@Composable
fun CreateRoomPage(viewModel: CreateRoomViewModel = viewModel()) {
    // Keyed on Unit, so the page-view events are logged once each time the page enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        Analytics.logRoomAction(action = "create_page_show")
        Analytics.logPageView(page = "listen_room_create")
    }
    // This picker view model is handed to openSelectSong, closeSelectSong, confirmSelectSong and
    // loadSongs, so they all work on the same instance.
    val selectSongViewModel: SelectSongViewModel = viewModel()
    val viewState = viewModel.viewState
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    BoxWithTitleBar(
        titleId = 2131951861,
        actions = listOf(TitleBarAction { NavigationHelper.navigate(Routes.RoomHelp.route) })
    ) { topPadding ->
        fun createRoom() {
            viewModel.dispatch(CreateRoomAction.ShowUploadDialog(true))
            Analytics.logRoomAction(action = "create_click", songCount = viewModel.selectedSongs.size.toString())
        }

        Column(
            modifier = Modifier
                .padding(top = topPadding)
                .navigationBarsPadding()
                .fillMaxSize()
                .noRippleClickable {
                    keyboardController?.hide()
                    focusRequester.freeFocus()
                }
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Gap(8.dp)
                Text(
                    text = stringResource(2131952192),
                    color = appColors().textPrimary,
                    fontSize = 18.sp
                )
                Gap(12.dp)
                RoomNameInput(viewModel.roomName, focusRequester)
                Gap(26.dp)
                Text(
                    text = stringResource(2131952808),
                    color = appColors().textPrimary,
                    fontSize = 18.sp
                )
                Gap(8.dp)
                Text(
                    text = stringResource(2131953118),
                    color = appColors().textHint,
                    fontSize = 14.sp
                )
                Gap(20.dp)
                Image(
                    painter = painterResource(appStyle().addSongIcon),
                    contentDescription = "select song",
                    modifier = Modifier.size(68.dp).clickWithRipple(radius = 4.dp) {
                        keyboardController?.hide()
                        focusRequester.freeFocus()
                        viewModel.openSelectSong(selectSongViewModel)
                    }
                )
                Gap(20.dp)
            }
            // The list takes weight 1f inside this Column, so it fills the leftover height and
            // pushes the button to the bottom. Removing an item changes the snapshot list, which
            // redraws both the list and the button's enabled state.
            SelectedSongList(
                list = viewModel.selectedSongs,
                onRemove = { viewModel.selectedSongs.remove(it) }
            )
            if (AppPreferences.isFirstCreateRoom) {
                CreateRoomBottom(Modifier, viewModel) { createRoom() }
            } else {
                CommonButton(
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .padding(top = 8.dp, bottom = 20.dp)
                        .fillMaxWidth()
                        .height(44.dp),
                    text = stringResource(2131951857),
                    enabled = viewModel.roomName.value.isNotEmpty() && viewModel.selectedSongs.isNotEmpty(),
                    onClick = { createRoom() }
                )
            }
        }
    }
    // The picker takes priority over the upload dialogs in this chain.
    if (viewState.showSelectSong) {
        // The two effects split the permission cases: this one loads at once when permission is
        // already held, and the next one acts only when it is not. Both are keyed on Unit, so they
        // run again only after showSelectSong turns false and then true again.
        LaunchedEffect(Unit) {
            if (hasAudioPermission()) {
                loadSongs(selectSongViewModel, viewModel)
            }
        }
        LaunchedEffect(Unit) {
            // Without permission, wait for the media scan to finish before loading
            if (!hasAudioPermission()) {
                // The state is collected for as long as the picker is shown, and a load is started
                // each time a state of ALL_DONE arrives while permission is held. collectLatest
                // cancels an unfinished load when a newer state comes in.
                MediaScanner.scanState().asFlow().collectLatest { state ->
                    if (state == ScanStage.ALL_DONE && hasAudioPermission()) {
                        loadSongs(selectSongViewModel, viewModel)
                    }
                }
            }
        }
        // The permission request callback marks the permission as requested before it asks for it.
        NoPermissionLayout(
            onRequestPermission = {
                MediaScanner.markPermissionRequested()
                MediaScanner.requestPermission()
            }
        ) {
            SelectSongDialog(
                selectSongViewModel,
                onClose = { viewModel.closeSelectSong(selectSongViewModel) },
                onConfirm = { viewModel.confirmSelectSong(selectSongViewModel) }
            )
        }
    } else if (viewState.showUploadDialog) {
        // Logs the dialog's appearance once each time it enters composition, together with the
        // number of selected songs.
        LaunchedEffect(Unit) {
            Analytics.logRoomAction(action = "upload_win_show", songCount = viewModel.selectedSongs.size.toString())
        }
        // onOk clears the first-time flag before dispatching ConfirmUpload, so the terms bottom
        // area is not offered again.
        UploadConfirmDialog(
            viewState.uploadSize,
            onDismiss = { viewModel.dispatch(CreateRoomAction.ShowUploadDialog(false)) },
            onOk = {
                AppPreferences.isFirstCreateRoom = false
                viewModel.dispatch(CreateRoomAction.ConfirmUpload)
                Analytics.logRoomAction(action = "upload_win_click", songCount = viewModel.selectedSongs.size.toString())
            }
        )
    } else if (viewState.showUploadProgress) {
        // Shows the progress from the view state; cancelling dispatches CancelUpload to the view
        // model.
        UploadProgressDialog(
            viewState.uploadProgress,
            onCancel = { viewModel.dispatch(CreateRoomAction.CancelUpload) }
        )
    }
}

/**
 * The ColumnScope receiver is needed for weight. The weighted Box takes its share of height even
 * when the list is empty, so the button keeps its place at the bottom.
 */
@Composable
fun ColumnScope.SelectedSongList(
    list: SnapshotStateList<UIAudioInfo>,
    onRemove: (UIAudioInfo) -> Unit
) {
    Box(modifier = Modifier.weight(1f)) {
        if (list.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier
                    .background(Color.White.copy(alpha = 0.05f))
                    .padding(start = 16.dp, top = 20.dp, bottom = 12.dp)
            ) {
                // Items are keyed by id, so each row keeps its identity when another is removed;
                // LazyColumn requires these keys to be unique.
                items(list, key = { it.id }) { item ->
                    SelectedSongItem(item, onRemove)
                }
            }
        }
    }
}

/**
 * Reads all songs on the IO dispatcher, then passes them to setSongs together with the current
 * selection, back on the caller's context.
 */
suspend fun loadSongs(selectSongViewModel: SelectSongViewModel, viewModel: CreateRoomViewModel) {
    val songs = withContext(Dispatchers.IO) {
        AudioDataManager.getAllSongs()
    }
    selectSongViewModel.setSongs(songs, viewModel.selectedSongs)
}

/**
 * One selected-song row: cover, title and artist, and a remove icon. The text column takes weight
 * 1f, so long text is cut with an ellipsis (title at two lines, artist at one) instead of pushing
 * the icon out of the row.
 */
@Composable
fun SelectedSongItem(song: UIAudioInfo, onRemove: (UIAudioInfo) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CoverImage(
            data = song.cover,
            modifier = Modifier.size(72.dp).clip(RoundedCornerShape(appStyle().coverRadius))
        )
        Gap(8.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = song.displayTitle(),
                modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Text(
                text = song.displayArtist(),
                modifier = Modifier.fillMaxWidth(),
                color = appColors().textSecondary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The 48dp icon has a 24dp ripple radius, half its size. ContentScale.Inside keeps the
        // drawable at its own size if it is smaller than the box, and a tap passes this song to
        // onRemove.
        Image(
            painter = painterResource(R.drawable.icon_dialog_close),
            contentDescription = null,
            modifier = Modifier.size(48.dp).clickWithRipple(radius = 24.dp) { onRemove(song) },
            contentScale = ContentScale.Inside
        )
    }
}
