package app.music.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.NavigationHelper
import app.theme.ThemeData
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The names the batch page (MusicBatchOperationPage) is written against, over the view model's
// states and the app's theme and dialogs.

val MutableState<MusicBatchState>.showAddToPlaylist: Boolean get() = value.isShowAddToPlaylistDialog
val MutableState<MusicBatchState>.showCreatePlaylist: Boolean get() = value.isShowCreatePlaylistDialog
val MutableState<MusicBatchState>.showDelete: Boolean get() = value.isShowMusicDeleteDialog
val MutableState<MusicBatchState>.cover: Bitmap? get() = value.backgroundBitmap

/** The playing song's id (the batch list marks its row). */
val MutableState<PlayingViewState>.playingId: String get() = value.audioId
val MutableState<PlayingViewState>.isPlaying: Boolean get() = value.isPlaying

/** Loads the playlist's cover picture (the page's header) from its path; none when it can't be read. */
suspend fun MusicBatchOperationViewModel.loadCover() {
    val path = currentPath
    if (path.isEmpty()) return
    val bitmap = withContext(Dispatchers.IO) { runCatching { BitmapFactory.decodeFile(path) }.getOrNull() }
    if (bitmap != null) operationState.value = operationState.value.copy(backgroundBitmap = bitmap)
}

// The theme's colours by the page's names.
val ThemeData.CBgColor: Color get() = colorData.backgroundColor
val ThemeData.C202Color: Color get() = colorData.mainColor
val ThemeData.CContentLightColor: Color get() = colorData.textColorPrimary
val ThemeData.CContentColor: Color get() = colorData.textColorContent
val ThemeData.CBottomBarColor: Color get() = colorData.backgroundColorSecond
fun ThemeData.isDarkTheme(): Boolean = !isLight

class BatchDimens(val coverCorner: Dp = 8.dp)

val LocalThemeDimens = staticCompositionLocalOf { BatchDimens() }

fun Modifier.applyAlpha(alpha: Float): Modifier = alpha(alpha)

/** The batch action cell's own modifier element (nothing beyond the layout it is chained into). */
fun ActionModifierElement(): Modifier = Modifier

fun navigateBack() {
    NavigationHelper.back()
}

val AudioInfo.type: String? get() = mimeType

/** The row's second line: the artist, in the accent colour on the playing row. */
@Composable
fun ShowSortOption(@Suppress("UNUSED_PARAMETER") type: String?, isPlay: Boolean, artist: String?) {
    val colors = app.theme.currentTextStyle()
    Row {
        Text(
            text = artist.orEmpty(),
            color = if (isPlay) colors.mainColor else colors.textColorSecondary,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun CheckBox(modifier: Modifier, isChecked: Boolean) = app.permission.CheckBox(modifier = modifier, checked = isChecked)

@Composable
fun AddToPlaylistDialog(
    @Suppress("UNUSED_PARAMETER") playlistId: String,
    vararg selectedItemIds: String,
    onDismissOperate: () -> Unit,
    onClickCreate: () -> Unit
) = app.ui.widget.AddToPlaylistDialog(
    audioInfoIds = arrayOf(*selectedItemIds),
    onDismiss = onDismissOperate,
    showCreatePlaylistDialog = onClickCreate
)

@Composable
fun CreatePlaylistDialog(source: String?, vararg selectedItemIds: String, onDismiss: () -> Unit) =
    app.ui.widget.CreatePlaylistDialog(source, *selectedItemIds, onDismiss = { onDismiss() })

@Composable
fun showTextDialog(
    title: String,
    content: String,
    confirmText: String,
    cancelText: String,
    onDismiss: () -> Unit,
    onConfirm: (Boolean) -> Unit
) = app.compose.showTextDialog(title, content, confirmText, cancelText, onDismiss = onDismiss, onConfirm = onConfirm)
