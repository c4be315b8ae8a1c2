/*
 * Builds the screen that lists hidden audio or video items, where the user can select items,
 * restore them, and filter the list by the reason each item is hidden. HiddenSongPage gets the
 * HiddenFilesViewModel, starts its loading once, and reads its state (uiState, allSongs,
 * selectedSongs, hideSelectType, showTypeMenu) to show a loading view, an empty hint or the list.
 * Taps go back to the view model through onAction, onItemClick and unhideSelected. The header
 * measures where the filter icon ends in root coordinates and stores that in topBarHeight.
 * FilterList reads this value to place its drop-down just below the icon.
 */
package app.hide

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ui.common.CoverImage
import app.compose.LoadingView
import app.compose.CommonButton
import app.compose.CommonLayoutWithTitleBar
import app.compose.Space
import app.compose.WeightSpacer
import app.compose.noIndicationClickable as clickableNoRipple
import app.compose.rippleClickable
import app.compose.getLocalizedString as getString
import app.compose.pxToDp
import app.hide.AudioFolderSource
import app.hide.VideoFolderSource
import app.music.ui.UIAudioInfo
import app.compose.NavigationHelper
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.currentAdStyle as appSkin

import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R

@Composable
fun HiddenSongPage(hideMediaType: String, fromPage: String) {
    val viewModel = viewModel<HiddenFilesViewModel>()
    // With Unit as its key, this runs once each time the page enters composition, not on every
    // recomposition, and it does not run again if hideMediaType changes.
    LaunchedEffect(Unit) {
        viewModel.InitPageCoroutine(hideMediaType, fromPage)
    }
    // Back first closes the filter menu, otherwise leaves the page
    BackHandler {
        // The same showTypeMenu flag decides below whether FilterList is drawn, so clearing it
        // here removes the overlay instead of navigating away.
        if (viewModel.showTypeMenu.value) {
            viewModel.showTypeMenu.value = false
        } else {
            NavigationHelper.back()
        }
    }
    // Distance in dp from the top of the root to the bottom of the filter icon. It stays 0 until
    // the header is first positioned, so a menu opened before then would sit at the top.
    var topBarHeight by remember {
        mutableStateOf(0.dp)
    }
    // Pairs each filter key sent to the view model with its label resource, and is remembered so
    // SongItem and FilterList share one list. The keys are compared with hideSelectType, so a key
    // missing here leaves the row label empty.
    val filterTypes = remember {
        listOf(
            "all" to R.string.all_hidden_file,
            "user" to R.string.recycle_bin_hidden,
            "folder" to R.string.folder_add,
            "duration" to R.string.duration_less_than,
        )
    }
    CommonLayoutWithTitleBar(
        title = stringResource(if (hideMediaType.isAudio()) 2131952115 else 2131952116),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Space(8.dp)
        // Both FilterButtons take weight 1 in this row, so they split its width equally.
        Row(Modifier.fillMaxWidth()) {
            // The lambda builds NavigateToPathAction for the current media type and invokes the
            // result at once on each tap.
            FilterButton(
                this,
                stringResource(2131952129),
                R.drawable.icon_mine_settings,
                onClick = {
                    app.hide.NavigateToPathAction(hideMediaType)()
                })
            // The search label fills the search_hint format with a word chosen by media type, and
            // the icon is also switched on isAudio.
            FilterButton(
                this,
                stringResource(
                    R.string.search_hint,
                    stringResource(if (hideMediaType.isAudio()) 2131952866 else 2131953142)
                ),
                if (hideMediaType.isAudio()) R.drawable.icon_search else R.drawable.icon_mine_folder_search,
                onClick = {
                    app.hide.NavigateToHiddenFolder(hideMediaType)()
                })
        }
        Space(20.dp)
        // Converts the icon's bottom edge from px to dp. For example, an icon whose top is at 300
        // px with a height of 120 px gives pxToDp(420f).
        HiddenSongHeader(viewModel, scale = {
            topBarHeight = pxToDp(it.positionInRoot().y + it.size.height).dp
        }, onMenu = {
            viewModel.onAction(it)
        })
        Space(14.dp)
        // Loading takes priority over the empty state, and both take priority over the list, so
        // the restore button exists only while the list is shown.
        if (viewModel.uiState.value.isLoading) {
            LoadingView()
        } else if (viewModel.uiState.value.showEmptyLayout) {
            EmptyHint(hideMediaType)
        } else {
            // Inside the column, weight(1f, true) lets the list take only the height that is left,
            // which keeps the restore button below it on screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 20.dp)
                    .weight(1f, true)
            ) {
                items(viewModel.allSongs) {
                    SongItem(hideMediaType, viewModel, it, filterTypes)
                }
            }
            // Disabled and drawn at 0.6 alpha while selectedSongs is empty, so restoring needs at
            // least one selected item.
            CommonButton(
                text = stringResource(2131953107),
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 20.dp)
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .alpha(if (viewModel.selectedSongs.isNotEmpty()) 1f else 0.6f),
                enabled = viewModel.selectedSongs.isNotEmpty()
            ) {
                viewModel.unhideSelected()
            }
        }
    }
    // Composed after the main layout so it draws on top of it. isCheck compares each key with
    // hideSelectType, the offset lambda reads topBarHeight when the menu lays out, and dismissing
    // sends ShowSelectHideType(false).
    if (viewModel.showTypeMenu.value) {
        FilterList(
            filterTypes,
            { viewModel.hideSelectType.value == it },
            { viewModel.onAction(it) },
            { topBarHeight }) { viewModel.onAction(HideAction.ShowSelectHideType(false)) }
    }
}

/**
 * Shown when the view model reports nothing hidden. In skin mode the content gets side padding and
 * a translucent rounded black card behind it; otherwise it is only moved down.
 */
@Composable
fun EmptyHint(hideMediaType: String) {
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = if (isSkinMode()) Modifier
                .padding(horizontal = 30.dp)
                .padding(top = 50.dp)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
                .padding(vertical = 24.dp) else Modifier
                .padding(top = 50.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(appSkin().musicEmpty),
                contentDescription = "empty"
            )
            Text(
                stringResource(if (hideMediaType.isAudio()) R.string.no_hidden_audio else R.string.no_hidden_video),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = appFontFamily
            )
            // The underlined guide text runs the same NavigateToHiddenFolder action as the search
            // button.
            Text(
                stringResource(R.string.guide_msg_launch_hidden_folder, stringResource(2131952866)),
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .rippleClickable(onClick = { app.hide.NavigateToHiddenFolder(hideMediaType)() })
                    .padding(2.dp),
                color = appColors().textSecondary,
                textDecoration = TextDecoration.Underline
            )
        }
    }
}

/**
 * One row per hidden item. A tap anywhere on the row passes the item to onItemClick, and the
 * checkbox reflects whether selectedSongs contains it.
 */
@Composable
fun SongItem(
    hideMediaType: String,
    viewModel: HiddenFilesViewModel,
    audioInfo: UIAudioInfo,
    types: List<Pair<String, Int>>
) {
    Row(
        Modifier.fillMaxWidth().rippleClickable(
            onClick = { viewModel.onItemClick(audioInfo) }).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val isSelected = viewModel.selectedSongs.contains(audioInfo)
        Space(16.dp)
        CheckBox(
            modifier = Modifier.size(24.dp),
            isSelected = isSelected
        )
        Space(8.dp)
        Box(Modifier.size(56.dp)) {
            CoverImage(
                data = audioInfo.getCover(),
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(appSkin().musicListRoundSize))
            )
        }
        Space(8.dp)
        Column(Modifier.weight(1f)) {
            Text(
                text = audioInfo.getName(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Label of the selected filter, or for "all" the reason this item is hidden
            Text(
                text = if (viewModel.hideSelectType.value != "all") {
                    // With a specific filter active, every row shows that filter's label. If the
                    // key has no entry in types, the text is empty.
                    types.find { it.first == viewModel.hideSelectType.value }?.let { getString(it.second) }
                        ?: ""
                } else {
                    val info = audioInfo.audioInfo
                    // Checks run in order: songStatus 1 gives the recycle-bin label. Otherwise, a
                    // duration below the media type's ignore duration gives the duration label,
                    // but only while the duration filter is open. Anything else gives the folder
                    // label. For example, status 0 with durationTime 20000, an ignore duration of
                    // 30000 and the filter open shows the duration label.
                    getString(
                        if (info.songStatus == 1) R.string.recycle_bin_hidden else if (info.durationTime < hideMediaType.getIgnoreDuration() && hideMediaType.isDurationFilterOpen()
                        ) R.string.duration_less_than else R.string.folder_add
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Space(16.dp)
    }
}

/**
 * The select-all row. Its checkbox is checked only when the list is non-empty and the two lists
 * have equal sizes. Tapping the row sends ClearSelectionAction, and the row does not respond while
 * the list is empty.
 */
@Composable
fun HiddenSongHeader(
    viewModel: HiddenFilesViewModel,
    scale: (LayoutCoordinates) -> Unit,
    onMenu: (HideAction) -> Unit
) {
    Row(
        Modifier
            .padding(start = 16.dp, end = 8.dp)
            .clickable(
                enabled = viewModel.allSongs.isNotEmpty(),
                onClick = { onMenu(HideAction.ClearSelectionAction) }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CheckBox(
            modifier = Modifier.size(24.dp),
            isSelected = viewModel.allSongs.size == viewModel.selectedSongs.size && viewModel.allSongs.isNotEmpty()
        )
        Space(8.dp)
        Text(
            text = stringResource(R.string.select),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontFamily = appFontFamily
        )
        WeightSpacer(1f)
        // Opens the filter menu. onGloballyPositioned calls scale each time the icon is placed,
        // which keeps topBarHeight current.
        Image(
            painter = painterResource(R.drawable.icon_edit_hide_song_type),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .rippleClickable(radius = 20.dp, onClick = { onMenu(HideAction.ShowSelectHideType(true)) })
                .onGloballyPositioned(scale),
            contentScale = ContentScale.Inside
        )
    }
}

/**
 * Takes the RowScope as a parameter so that weight, which exists only inside a row, can be applied
 * through with(scope).
 */
@Composable
fun FilterButton(scope: RowScope, text: String, icon: Int, onClick: () -> Unit) {
    with(scope) {
        CommonButton(
            modifier = Modifier
                .padding(start = 16.dp, end = 8.dp)
                .weight(1f, true),
            text = text,
            textColor = appColors().textPrimary,
            contentPadding = PaddingValues(vertical = 6.dp),
            leadingIcon = icon,
            onClick = { onClick() }
        )
    }
}

/**
 * Maps a media-type string to a folder source: AudioFolderSource when isAudio is true, otherwise
 * VideoFolderSource.
 */
fun String.getMediaTypeStyle(): MediaSource =
    if (isAudio()) AudioFolderSource else VideoFolderSource

/**
 * Dimmed overlay with a drop-down list of filter types, placed at the top end
 * and moved down by [offset].
 */
@Composable
fun FilterList(
    types: List<Pair<String, Int>>,
    isCheck: (String) -> Boolean,
    onChange: (HideAction) -> Unit,
    offset: () -> Dp,
    onDismiss: () -> Unit,
) {
    // The scrim is black at 0x99 alpha. Tapping it calls onDismiss without a ripple.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .clickableNoRipple(onClick = { onDismiss() })
    ) {
        // The panel's width is capped at 70% of the screen width, converted from px to dp. On a
        // 1080 px wide screen, for example, the cap is pxToDp(756f).
        Box(
            Modifier
                .padding(end = 14.dp)
                .offset(y = offset())
                .align(Alignment.TopEnd)
                .background(
                    appColors().popupBackground,
                    RoundedCornerShape(6.dp)
                )
                .clip(RoundedCornerShape(6.dp))
                .sizeIn(maxWidth = pxToDp(ScreenUtils.getScreenWidth() * 0.7f).dp)
        ) {
            Column(Modifier.padding(vertical = 8.dp)) {
                types.forEach {
                    // Choosing a row first dismisses the menu, then sends
                    // SelectHideTypeChangeAction with that row's key.
                    Row(
                        Modifier
                            .rippleClickable(onClick = {
                                onDismiss()
                                onChange(
                                    HideAction.SelectHideTypeChangeAction(
                                        it.first
                                    )
                                )
                            })
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        Text(
                            text = stringResource(it.second),
                            color = appColors().textPrimary,
                            fontSize = 15.sp,
                            fontFamily = appFontFamily
                        )
                        WeightSpacer(1f)
                        SelectRadio(modifier = Modifier.size(18.dp), isSelected = isCheck(it.first))
                    }
                }
            }
        }
    }
}
