/*
 * Builds the screen for hiding songs or videos folder by folder. HideSongByFolderPage wires a
 * HideSongByFolderViewModel to a title-bar layout holding an explanatory switch row, a select-all
 * row, a lazy list of folders and an optional folder import button. On first composition it stores
 * the media type and repository on the view model, starts the initial load in the view model's
 * scope and logs a scan event. Folder taps and the select-all row become FolderAction values sent
 * to viewModel.onAction, while a system folder picker reports back through onAction with a total
 * used for a toast.
 */
package app.hide

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.compose.CommonButton
import app.compose.CommonLayoutWithTitleBar
import app.compose.Space
import app.compose.autoMirror
import app.compose.getLocalizedString
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import app.music.ui.UiFolderInfo
import app.music.ui.truncatePath
import kotlinx.coroutines.launch
import app.theme.currentTextStyle as themeColors
import app.util.AnalyticsEvents
import app.util.StoragePathUtils
import app.util.toast
import app.permission.CheckIcon
import app.permission.PainterIcon
import java.io.File

@Composable
fun HideSongByFolderPage(
    hideMediaType: String,
    fromPage: String
) {
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the effect below and
    // the list further down work on the same object across recompositions.
    val viewModel: HideSongByFolderViewModel = viewModel()
    // Keyed on Unit, this block runs once when the page enters composition and is not restarted if
    // hideMediaType changes later. The path and repository are assigned before the load job is
    // launched, and the launch uses viewModelScope so the load is tied to the view model rather
    // than to this effect's scope.
    LaunchedEffect(Unit) {
        viewModel.folderPath = hideMediaType
        viewModel.folderInfo = hideMediaType.fileInfoRepositoryFor()
        viewModel.viewModelScope.launch { InitLoadJob(viewModel).run() }
        HideScanStats.from = fromPage
        // Only the exact value "audio" maps to "song"; every other media type string is reported
        // as "video".
        HideScanStats.type = if (hideMediaType == "audio") "song" else "video"
        AnalyticsEvents.logEvent(
            "hide_scan",
            "act" to "hide_and_scan_folder",
            "from" to HideScanStats.from,
            "type" to HideScanStats.type,
        )
    }

    // Remembered per media type so BackPressHandler gets a stable callback; invoking it refreshes
    // the repository for that type.
    val notifyAction: () -> Unit = remember(hideMediaType) {
        { hideMediaType.fileInfoRepositoryFor().refresh() }
    }
    BackPressHandler(onBack = notifyAction)

    val isAudio = hideMediaType.isAudio()

    // Subtracts the listed audio count of the folder with the same path from the total it is
    // given, using 0 when the path is not in folderSongs. For example, a total of 10 against a
    // listed count of 7 shows 3, while against a count of 12 the result -2 is clamped to 0 before
    // the toast. The path is then forwarded as AfterScanAction.
    val onAction: (path: String, total: Int) -> Unit = { path, total ->
        val targetSongSizeOfFolder =
            viewModel.folderSongs.find { it.path == path }?.audioInfo?.audioCount
        val hideCount = total - (targetSongSizeOfFolder ?: 0)
        toast(
            getLocalizedString(
                2131952790,
                (if (hideCount < 0) 0 else hideCount).toString(),
                if (hideMediaType.isAudio()) getLocalizedString(2131952866) else getLocalizedString(2131953142)
            ), false
        )
        viewModel.onAction(FolderAction.AfterScanAction(path))
    }

    // Folder picker whose result is handed to onAction
    val folderPicker = remember { FolderPicker(isAudio) }
    val scope = rememberCoroutineScope()
    // rememberLauncherForActivityResult returns the same registered launcher across
    // recompositions, so reassigning it here keeps folderPicker pointing at a live launcher. The
    // picked tree URI is passed to onResult together with the composition scope and onAction.
    folderPicker.launcher = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.OpenDocumentTree()) { result ->
        folderPicker.onResult(scope, result, onAction)
    }
    // Evaluated once on first composition, so a later change in isFolderImportEnabled() is not
    // picked up while this page stays composed.
    val showImportButton = remember { isFolderImportEnabled() }

    CommonLayoutWithTitleBar(
        2131952120,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Space(8.dp)
        val titleModifier = Modifier.padding(horizontal = 16.dp)
        // Both format arguments switch on the media type, so audio and video pages get different
        // wording from the same template resource.
        val hideString = stringResource(
            2131952125,
            stringResource(if (hideMediaType.isAudio()) 2131952866 else 2131953142),
            stringResource(if (hideMediaType.isAudio()) 2131952115 else 2131952116)
        )
        val hideAvailableString = stringResource(if (!hideMediaType.isAudio()) 2131952116 else 2131952115)
        // Remembered per media type, so the switch callback object is rebuilt only when the type
        // changes.
        val onSwitchChanged = remember(hideMediaType) { OpenFolderRoute(hideMediaType) }
        SwitchTipItem(
            modifier = titleModifier,
            primaryText = hideString,
            secondaryText = hideAvailableString,
            onSwitchChanged = onSwitchChanged,
        )
        Space(24.dp)
        // The checked state is supplied as a function. Any click sends ResetAction, because this
        // lambda ignores the Boolean that HideSwitchRow passes.
        HideSwitchRow(
            checked = AllSelectedCheck(viewModel),
            onAction = { viewModel.onAction(FolderAction.ResetAction) },
        )
        Space(10.dp)
        // Folder list
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 20.dp)
                .weight(1f)
        ) {
            // The enclosing LazyColumn's weight(1f) gives the list only the column's leftover
            // height, which keeps the import button below it on screen. Each item reads
            // IsSelectedPredicate for its checked state and sends SelectAction with the tapped
            // folder.
            items(viewModel.folderSongs) { folderInfo ->
                MusicInfoRow(
                    musicInfo = folderInfo,
                    onClick = IsSelectedPredicate(viewModel),
                    onAction = { viewModel.onAction(FolderAction.SelectAction(it)) }
                )
            }
        }
        // The button only opens the system folder picker; the result comes back through the
        // launcher callback registered above.
        if (showImportButton) {
            Space(8.dp)
            CommonButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .heightIn(min = 40.dp, max = 60.dp),
                text = stringResource(
                    2131951654,
                    stringResource(if (hideMediaType.isAudio()) 2131952866 else 2131953142)
                ),
                onClick = { folderPicker.open() },
            )
            Space(20.dp)
        }
    }
}

/**
 * The onClick parameter is used as a predicate for whether the folder is checked. It is read both
 * for the check icon and for choosing the hidden or normal folder image. The check icon and the
 * middle area both send the same onAction.
 */
@Composable
fun MusicInfoRow(
    musicInfo: UiFolderInfo,
    onClick: (UiFolderInfo) -> Boolean,
    onAction: (UiFolderInfo) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 隐藏按钮放在最左边
        CheckIcon(
            modifier = Modifier
                .noIndicationClickable(onClick = { onAction(musicInfo) })
                .padding(start = 16.dp, end = 8.dp),
            checked = onClick(musicInfo),
        )

        // 中间内容区域（文件夹名称和路径）
        Row(
            modifier = Modifier
                .rippleClickable(onClick = { onAction(musicInfo) })
                .padding(vertical = 6.dp)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(if (onClick(musicInfo)) R.drawable.icon_folder_hide else R.drawable.icon_folder),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(56.dp)
                    .clip(RoundedCornerShape(4.dp)),
            )
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Storage root folders are shown as the path separator
                val rootPath = StoragePathUtils.externalRootPath
                // A folder whose path equals the external storage root or the storage volume id
                // shows only the separator. For example, the root holding 40 items reads "/(40)"
                // when File.separator is "/".
                val folderName =
                    if (musicInfo.path != rootPath && musicInfo.path != StoragePathUtils.storageVolumeId) {
                        musicInfo.name
                    } else {
                        File.separator
                    }
                Text(
                    text = "$folderName(${musicInfo.audioInfo.audioCount})",
                    modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
                    color = themeColors().primaryText,
                    fontSize = 14.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                    softWrap = false,
                    maxLines = 1,
                )
                // 路径
                if (musicInfo.uiPath.isEmpty()) {
                    // The truncated path is cached on the folder info
                    val textStartWidth = with(LocalDensity.current) { 140.dp.toPx() }
                    // The width given to truncatePath is the screen width minus 140dp converted to
                    // pixels. At density 3 on a 1080 px screen that is 1080 - 420 = 660 px.
                    // Because the result is written back during composition, later recompositions
                    // skip this measurement.
                    val realPath = StoragePathUtils.normalizePath(musicInfo.path)
                    musicInfo.uiPath = truncatePath(
                        realPath,
                        ScreenUtils.getRealScreenWidth() - textStartWidth,
                        1
                    )
                }
                Text(
                    text = musicInfo.uiPath,
                    modifier = Modifier.fillMaxWidth(),
                    color = themeColors().secondaryText,
                    fontSize = 12.sp,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
        // 右箭头放在最右边
        PainterIcon(
            painter = painterResource(R.drawable.icon_arrow_left),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 16.dp).size(24.dp).autoMirror(),
            contentScale = androidx.compose.ui.layout.ContentScale.Inside,
        )
    }
}

@Composable
fun HideSwitchRow(
    checked: () -> Boolean,
    onAction: (Boolean) -> Unit,
) {
    // The row always reports true to onAction, whatever checked() currently returns. Remembering
    // on onAction keeps the same click lambda only while the caller passes the same callback
    // instance.
    val onRowClick: () -> Unit = remember(onAction) { { onAction(true) } }
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .noIndicationClickable(onClick = onRowClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CheckIcon(
            modifier = Modifier.size(24.dp),
            checked = checked(),
        )
        Space(8.dp)
        Text(
            text = stringResource(2131952118),
            color = themeColors().primaryText.copy(alpha = 0.8f),
            fontSize = 14.sp,
        )
    }
}
