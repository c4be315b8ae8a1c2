package app.hide

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.documentfile.provider.DocumentFile
import app.compose.WeightSpacer
import app.context.AppContext
import app.compose.rippleClickable
import app.music.ui.UIAudioInfo
import app.theme.AssertData
import app.theme.currentTextStyle
import app.ui.mine.SettingSwitch
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CoroutineScope

// The pieces of the hide-by-duration page (HideSongByDurationPage, route hide_song_in_duration_page)
// under the names it and its handlers call them by.

/** The page's frame: the title bar over the switch row and the duration section. */
@Composable
internal fun AppBar(title: Int, fileDirectoryInfo: @Composable () -> Unit, settingsMenuContent: @Composable () -> Unit) =
    app.compose.CommonLayoutWithTitleBar(title = title) {
        fileDirectoryInfo()
        settingsMenuContent()
    }

/** The filter's switch row: turning it on loads the songs shorter than the duration (ToggleDurationSwitch). */
@Composable
internal fun SectionContent(
    items: SnapshotStateList<UIAudioInfo>,
    scope: CoroutineScope,
    visible: MutableState<Boolean>,
    hideMediaType: String,
    duration: MutableState<Long>
) {
    val toggle = remember(hideMediaType) { ToggleDurationSwitch(visible, duration, items, hideMediaType, scope) }
    Row(
        Modifier.fillMaxWidth().rippleClickable(onClick = toggle).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(R.string.music_duration), color = currentTextStyle().textPrimary, fontSize = 16.sp)
        WeightSpacer(1f)
        SettingSwitch(checked = readVisible(visible), modifier = Modifier.size(44.dp, 24.dp))
    }
}

/** A hint line with a link-like button after it. */
@Composable
internal fun HintBar(modifier: Modifier, text: String, primaryButtonText: String, onPrimaryAction: () -> Unit) {
    Row(modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f), color = currentTextStyle().textSecondary, fontSize = 13.sp)
        Text(
            primaryButtonText,
            Modifier.rippleClickable(onClick = onPrimaryAction).padding(start = 8.dp),
            color = currentTextStyle().accent,
            fontSize = 13.sp
        )
    }
}

/** The duration options (durationOptions), marking the one of [onReset]'s seconds. */
@Composable
internal fun DurationSelector(onReset: () -> Long, onSetMinutes: (Long) -> Unit) = durationOptions(onReset, onSetMinutes)

/** The current duration in seconds (ElapsedSeconds). */
internal fun DurationResetAction(durationState: MutableState<Long>): () -> Long = ElapsedSeconds(durationState)

/** One song of the list (the page's hideSongItem). */
@Composable
internal fun HiddenMediaItem(item: UIAudioInfo) = hideSongItem(item)

/** Whether the section shows (the filter is on). */
internal fun readVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun MutableState<Boolean>.isLoading(): Boolean = value

/** Whether a hide page's type names songs (the pages pass the type where the handlers say path). */
internal fun isAudioPath(path: String): Boolean = isAudioType(path)

/** Reloads the list of songs shorter than the duration (the page's fetch). */
internal fun loadDurationData(
    items: SnapshotStateList<UIAudioInfo>,
    scope: CoroutineScope,
    visible: MutableState<Boolean>,
    hideMediaType: String,
    duration: MutableState<Long>,
    autoResume: Boolean
) = fetchMeDiaDataByDuration(items, scope, visible, hideMediaType, duration, autoResume)

internal fun loadHiddenItems(
    items: SnapshotStateList<UIAudioInfo>,
    scope: CoroutineScope,
    visibleState: MutableState<Boolean>,
    folderPath: String,
    durationState: MutableState<Long>,
    resetVisibility: Boolean
) = fetchMeDiaDataByDuration(items, scope, visibleState, folderPath, durationState, resetVisibility)

internal val UIAudioInfo.name: String get() = getName()

internal val AssertData.cornerRadius: Dp get() = musicListRoundSize

// The pieces of a hidden folder's songs page (FolderSongDetailPage, route folder_song_detail_page)
// under the names it calls them by.

/** The unhide action's scan state: which files a folder scan looks for (songs or videos). */
typealias FolderUnhideHelper = ImagePickState

/** Whether the page's type looks for songs (the unhide scan's switch). */
internal fun mediaTypeOf(hideMediaType: String): Boolean = isAudioType(hideMediaType)

/** The unhide button: scans the folder's files into the media library, toasts how many came back, reloads the list. */
typealias UnhideFolderClick = RescanFolderClick

/** Scans the folder's files of the helper's type; onResult gets the path and the number scanned (-1: unreadable). */
internal suspend fun ScanFolderCoroutine(folderPath: String, helper: ImagePickState, onResult: (String, Int) -> Unit) =
    scanFolderContents(folderPath, helper, onResult)

/** After the unhide scan: the folder's songs are loaded again. */
internal suspend fun DeleteAdapter(songs: MutableList<UIAudioInfo>, hideMediaType: String, folder: String) =
    FolderSongLoadJob(songs, folder, hideMediaType).run()

/** The folder is scanned by its path, which needs all-files access from Android 11 on. */
fun isUnhideSupported(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

/** Whether the folder is given as a document (content://) uri rather than a path. */
fun isDocumentUri(folder: String): Boolean = folder.startsWith(ContentResolver.SCHEME_CONTENT + "://")

/** The document tree that a document uri names (null when it can't be read). */
fun toDocumentFile(folder: String): DocumentFile? =
    runCatching { DocumentFile.fromTreeUri(AppContext.getAppContext(), Uri.parse(folder)) }.getOrNull()

/** Space kept around a list. */
class Spacing(val bottom: Dp = 0.dp)

fun Modifier.withSpacing(spacing: Spacing): Modifier = padding(bottom = spacing.bottom)

internal val UIAudioInfo.artist: String get() = getArtist().orEmpty()
