/*
 * Builds a Compose screen where the user picks several songs from a list and applies one bulk
 * action to them. MusicBatchOperationPage seeds the view model from its arguments once, then
 * stacks a cover header under a column holding the top bar, the select-all row, the song list and
 * the action bar. Every tap is sent to viewModel.onAction as a MusicAction, and the bars and rows
 * draw from items, selectedItems, sourceType, operationState and uiState. Dialogs open and close
 * through flags in operationState, and ShowBatchDialogs shows at most one of them at a time.
 */
package app.music.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import app.R
import app.compose.RoomCover
import app.compose.WidthSpacer
import app.compose.findFragmentActivity
import app.compose.autoMirror
import app.compose.getLocalizedString
import app.compose.rippleClickable
import app.compose.showTextDialog
import app.home.HomeTitleBar
import app.dallezo.DalleZoManager
import app.permission.CheckBox
import app.permission.PainterIcon
import app.theme.LocalThemeData
import app.ui.widget.AddToPlaylistDialog
import app.ui.widget.CreatePlaylistDialog
import app.ui.widget.PlayingStatusView
import app.util.AnalyticsEvents

/**
 * The four arguments are read only inside the LaunchedEffect keyed on Unit, so new argument values
 * after the first composition do not re-seed the view model.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun MusicBatchOperationPage(
    playlistId: String,
    playlistCover: String,
    listType: String,
    audioId: String
) {
    // viewModel() returns the instance owned by the nearest ViewModelStoreOwner, so selection and
    // dialog flags survive recomposition.
    val viewModel: MusicBatchOperationViewModel = viewModel()
    
    // 初始化
    LaunchedEffect(Unit) {
        viewModel.playlistId = playlistId
        viewModel.currentPath = playlistCover
        viewModel.sourceType.value = listType
        // Preselects the song whose id equals audioId. If no item matches, for example because
        // items is still empty, nothing is selected.
        viewModel.items.find { it.id == audioId }?.let { viewModel.selectedItems.add(it) }
        // indexOf yields -1 when no element equals UIAudioInfo(audioId). The scroll effect below
        // ignores -1.
        viewModel.selectedIndex.value = viewModel.items.indexOf(UIAudioInfo(audioId))
        
        // Launched in viewModelScope rather than the effect's scope, so loading the cover is not
        // cancelled when this page leaves composition.
        viewModel.viewModelScope.launch {
            viewModel.loadCover()
        }
        
        // 记录日志
        AnalyticsEvents.logEvent("batch_operation_page_show")
    }
    
    // 滚动到选中项
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // This effect restarts whenever selectedIndex changes. With 12 it scrolls to row 12 and writes
    // -1, which restarts the effect, where the guard makes it a no-op. Index 0 is skipped because
    // that row is already at the top.
    LaunchedEffect(viewModel.selectedIndex.value) {
        if (viewModel.selectedIndex.value > 0) {
            listState.scrollToItem(viewModel.selectedIndex.value)
            viewModel.selectedIndex.value = -1
        }
    }

    // The Box draws its children in order, so the cover header is painted first and the column of
    // bars and list overlays it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalThemeData.current.CBgColor)
    ) {
        // 对话框
        ShowBatchDialogs(viewModel)

        // 顶部封面
        ShowCoverHeader(viewModel)

        // Only the column gets status-bar padding, so the header behind it can extend under the
        // status bar.
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            ShowTopBar(viewModel)


            ShowSelectAllBar(viewModel)


            // weight(1f) gives the list whatever height remains, which keeps the action bar pinned
            // at the bottom.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().weight(1f)
            ) {
                // Rows are keyed by song id so they keep their identity when songs are removed.
                // Compose throws if two items share an id.
                items(
                    count = viewModel.items.size,
                    key = { index -> viewModel.items[index].id }
                ) { index ->
                    val item = viewModel.items[index]
                    ShowSongItem(
                        musicInfo = item,
                        viewModel = viewModel,
                        isCurrent = item.id == viewModel.uiState.playingId
                    )
                }
            }

            ShowBatchActionBar(viewModel)
        }
    }
}

@Composable
fun ShowCoverHeader(
    viewModel: MusicBatchOperationViewModel,
) {
    val sourceType = viewModel.sourceType.value

    // The cover header appears only for "play_list" in a light theme. Every other case shows
    // HomeTitleBar instead.
    if (sourceType == "play_list" && !LocalThemeData.current.isDarkTheme()) {
        // A recycled Bitmap cannot be drawn, so a null or recycled cover falls back to the faint
        // themed gradient.
        if (viewModel.operationState.cover!=null && viewModel.operationState.cover?.isRecycled != true){
                Image(
                    bitmap = viewModel.operationState.cover!!.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                )
        }else{
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colorStops = arrayOf(
                                    0f to LocalThemeData.current.C202Color.copy(alpha = 0.2f),
                                    1f to Color.Transparent
                                )
                            )
                        )
                )
            }

        // This scrim is drawn over either branch, fading from 10% black at the top to opaque black
        // at 300dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = arrayOf(
                            0f to Color.Black.copy(alpha = 0.1f),
                            1f to Color.Black,
                        )
                    )
                )
        )
    }else{
        HomeTitleBar()
    }

}

@Composable
fun ShowTopBar(viewModel: MusicBatchOperationViewModel) {
    // The close icon and the title overlap inside this Box. Because the title fills the full
    // width, it is centred on the whole bar, not on the space beside the icon.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(56.dp)
            .padding(start = 10.dp,)
        ,
        contentAlignment = Alignment.CenterStart
    ) {
        PainterIcon(
            painter = painterResource(id = R.drawable.icon_dialog_close),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp, 40.dp)
                .autoMirror()
                .rippleClickable(20.dp){
                    navigateBack()
                },
            contentScale = ContentScale.Inside
        )

        // Shows the count of selected songs through a formatted string resource.
        Text(
            text =  stringResource(R.string.select_items,viewModel.selectedItems.size),
            modifier = Modifier.fillMaxWidth(),
            color = LocalThemeData.current.CContentLightColor,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun ShowSelectAllBar(viewModel: MusicBatchOperationViewModel) {
    Row(modifier = Modifier.padding(start = 16.dp, bottom = 12.dp)
        .clickable(){
            viewModel.onAction(MusicAction.SelectAllAction)
        }, verticalAlignment = Alignment.CenterVertically){
        // Only the counts are compared, so an empty list with an empty selection shows as checked
        // (0 == 0).
        CheckBox(modifier = Modifier.size(24.dp), isChecked = viewModel.items.size==viewModel.selectedItems.size)
        WidthSpacer(8.dp)
        Text(
            modifier = Modifier,
            text = stringResource(R.string.select_all),
            color = LocalThemeData.current.CContentLightColor.copy(alpha = 0.8f),
            fontSize = 14.sp
        )
    }
}

@Composable
fun ShowSongItem(
    musicInfo: UIAudioInfo,
    viewModel: MusicBatchOperationViewModel,
    isCurrent: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .rippleClickable {
                // A tap anywhere on the row toggles that song through ItemClickAction. The
                // CheckBox itself has no handler here.
                viewModel.onAction(MusicAction.ItemClickAction(musicInfo))
            }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WidthSpacer(16.dp)

        CheckBox(
            modifier = Modifier.size(24.dp),
            isChecked = viewModel.selectedItems.contains(musicInfo)
        )

        WidthSpacer(8.dp)

        Box(
            modifier = Modifier.size(56.dp)
        ) {
            // 封面
            RoomCover(
                musicInfo.getCover(),
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(LocalThemeDimens.current.coverCorner)),

            )
            // The playing indicator is overlaid on the cover only in the row whose id matches
            // uiState.playingId.
            if (isCurrent){
                PlayingStatusView(isPlaying = viewModel.uiState.isPlaying)
            }
        }
        WidthSpacer(8.dp)

        Column(modifier = Modifier.weight(1f)) {
            // The current song's title takes the accent colour and is cut to two lines with an
            // ellipsis.
            Text(
                text = musicInfo.getName(),
                modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
                color = if (isCurrent)LocalThemeData.current.C202Color else LocalThemeData.current.CContentLightColor,
                fontSize = 15.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            ShowSortOption(type = musicInfo.audioInfo.type, isPlay = isCurrent, artist = musicInfo.getArtist())
        }
        WidthSpacer(16.dp)
    }
}

@Composable
fun ShowBatchActionBar(viewModel: MusicBatchOperationViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth().height(72.dp).background(LocalThemeData.current.CBottomBarColor)

    ) {
        // 添加到列表
        BatchActionItem(
            textRes = if (viewModel.sourceType.value=="play_list") R.string.list_delete else R.string.add_to_list,
            iconRes = if (viewModel.sourceType.value=="play_list") R.drawable.icon_music_batch_remove else R.drawable.icon_music_batch_add,
            modifier = Modifier.weight(1f),
            enabled = viewModel.playlistId != "lyrics_playlist_id",
            onClick = { viewModel.onAction(MusicAction.PlaylistAction) }
        )

        // remember has no key, so isActive() is read once while this bar stays composed. Later
        // changes are not picked up. When the play-next button is hidden, the other three buttons
        // share the width equally through weight.
        val isOnline = remember { !DalleZoManager.isActive() }
        if (isOnline) {
            // 下一首播放
            BatchActionItem(
                textRes = R.string.play_next,
                iconRes = R.drawable.icon_music_batch_play_next,
                modifier = Modifier.weight(1f),
                onClick = { viewModel.onAction(MusicAction.PlayNextAction) }
            )
        }

        // 隐藏歌曲
        BatchActionItem(
            textRes = R.string.hidden_music,
            iconRes = R.drawable.icon_music_batch_hide,
            modifier = Modifier.weight(1f),
            onClick = { viewModel.onAction(MusicAction.HideAction) }
        )

        // 删除
        BatchActionItem(
            textRes = R.string.delete,
            iconRes = R.drawable.icon_music_batch_delete,
            modifier = Modifier.weight(1f),
            onClick = {
                AnalyticsEvents.batchOperation("batch_delete")
                if (viewModel.hasSelectedItems()) {
                    // The analytics event fires on every tap, but the confirm dialog opens only
                    // when something is selected.
                    viewModel.onAction(
                        MusicAction.ShowMusicDeleteDialog(true)
                    )
                }

            }
        )
    }
}

@Composable
fun BatchActionItem(
    textRes: Int,
    iconRes: Int,
    modifier: Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Padding is applied before the alpha and ripple modifiers, so the pressable area excludes the
    // 6dp side margins. A disabled item is drawn at 0.4 alpha, and enabled is passed through to
    // rippleClickable.
    Column(
        modifier = modifier.fillMaxHeight().fillMaxWidth().padding(horizontal = 6.dp)
            .then(ActionModifierElement())
            .applyAlpha(if (enabled) 1.0f else 0.4f)
            .rippleClickable(36.dp, enabled) { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PainterIcon(
            painter = painterResource(iconRes),
            contentDescription = null,
        )

        Text(
            text = stringResource(textRes),
            color = LocalThemeData.current.CContentColor,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The else-if chain shows one dialog at a time, with priority add-to-playlist, then
 * create-playlist, then delete.
 */
@Composable
fun ShowBatchDialogs(viewModel: MusicBatchOperationViewModel) {
    // 添加到歌单对话框
    if (viewModel.operationState.showAddToPlaylist) {
        // Ids are copied when the dialog composes and spread into the vararg parameter.
        val selectIds = viewModel.selectedItems
            .map { it.id }
            .toTypedArray()
        // onClickCreate only raises the create flag. Because of the else-if chain, the create
        // dialog cannot appear while showAddToPlaylist is still true.
        AddToPlaylistDialog(
            playlistId = "batch",
            selectedItemIds = *selectIds,
            onDismissOperate = {
                viewModel.onAction(MusicAction.ShowAddToPlaylistDialog(false))
            },
            onClickCreate = {
                viewModel.onAction(MusicAction.ShowCreatePlaylistDialog(true))
            },
        )
    }
    // 创建歌单对话框
    else if (viewModel.operationState.showCreatePlaylist) {
        val selectIds = viewModel.selectedItems.map { it.id }.toTypedArray()
        CreatePlaylistDialog(
            source = "batch_operation",
            selectedItemIds = *selectIds,
            onDismiss = {
                viewModel.onAction(MusicAction.ShowCreatePlaylistDialog(false))
            },
        )
    }
    // 删除确认对话框
    else if (viewModel.operationState.showDelete) {
        // The context is read here because composition locals cannot be read inside the onConfirm
        // callback.
        val context = LocalContext.current
        showTextDialog(
            title = getLocalizedString(R.string.delete_music),
            content = getLocalizedString(R.string.ask_delete),
            confirmText = getLocalizedString(R.string.cl_ok),
            cancelText = getLocalizedString(R.string.cl_cancel),
            onDismiss = {
                viewModel.onAction(MusicAction.ShowMusicDeleteDialog(false))
            },
            onConfirm = { impClk ->
                if (impClk) {
                    // Deletion runs, and the click is logged, only when the dialog reports impClk
                    // as true.
                    viewModel.onAction(MusicAction.DeleteAction(activity = context.findFragmentActivity()))
                    AnalyticsEvents.logEvent("delete_win_click")
                }
            }
        )
    }

}
