package app.ui.mine

import activity.isDocumentUri
import activity.toReadableDocument
import ads2.OpenAdHelper
import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.documentfile.provider.DocumentFile
import convert.Mp3ConvertManager

// Names the audio converter page (AudioConverterPage.kt) and its file loader (LoadFilesCoroutine.kt) use.

/** The converter page's actions, built as the view model's PickerAction. */
object AudioConverterAction {
    fun AddFile(uris: List<android.net.Uri>): PickerAction = PickerAction.AddFile(uris)

    fun ShowSelectFileDialog(): PickerAction = PickerAction.ShowSelectFileDialog()
}

/** Whether the theme of [mode] is a light one (its ThemeData.isLight); the custom themes are dark. */
fun isLightTheme(mode: app.theme.ThemeMode): Boolean = when (mode) {
    app.theme.ThemeMode.Default -> app.theme.HomeThemes.defaultTheme.value.isLight
    app.theme.ThemeMode.Second -> app.theme.HomeThemes.secondTheme.value.isLight
    app.theme.ThemeMode.Third -> app.theme.HomeThemes.thirdTheme.value.isLight
    app.theme.ThemeMode.Fourth -> app.theme.HomeThemes.fourthTheme.value.isLight
    app.theme.ThemeMode.Five -> app.theme.HomeThemes.fifthTheme.value.isLight
    app.theme.ThemeMode.Six -> app.theme.HomeThemes.sixthTheme.value.isLight
    app.theme.ThemeMode.Seven -> app.theme.HomeThemes.seventhTheme.value.isLight
    app.theme.ThemeMode.Custom, app.theme.ThemeMode.Custom2 -> false
}

/** A picked video's path and tags, as the select-file sheet lists it. */
typealias MediaFileInfo = SelectVideoData

/** Set before the picker opens, so that coming back from it shows no app-open ad. */
var OpenAdHelper.isLaunchingExternalActivity: Boolean
    get() = skipNextShow
    set(value) {
        skipNextShow = value
    }

/** The converter page was left: with nothing queued or converting, the converter lets go of FFmpeg. */
fun Mp3ConvertManager.onPageClose() = drainQueue()

/** Runs [onClick] when the page of [key] leaves the screen. */
@Composable
fun IconLabelButton(key: String, onClick: () -> Unit) {
    DisposableEffect(key) { onDispose { onClick() } }
}

fun isDocumentPath(path: String): Boolean = path.isDocumentUri()

fun pathToDocumentFile(path: String): DocumentFile? = path.toReadableDocument()

/** A null text as an empty one. */
fun safeText(text: String?): String = text ?: ""

/** The tags of a media file as its retriever gives them; each is null when unknown. */
class MediaMetadata(
    val title: String?,
    val duration: String?,
    val artist: String?,
    val album: String?,
    val width: String?,
    val height: String?,
)

/**
 * Reads the tags of the file at [path] (a path or a content uri); null when it can't be read.
 * [encryptIndex] is for encrypted cache files, which the converter never gets: it is ignored.
 */
fun readMediaMetadata(context: Context, path: String, encryptIndex: Any?): MediaMetadata? {
    val retriever = MediaMetadataRetriever()
    return try {
        if (path.isDocumentUri()) retriever.setDataSource(context, android.net.Uri.parse(path))
        else retriever.setDataSource(path)
        MediaMetadata(
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION),
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM),
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
        )
    } catch (e: Exception) {
        null
    } finally {
        runCatching { retriever.release() }
    }
}

/** The bottom dialog with its corner radius and bottom padding in dp numbers, as the select-file sheet gives them. */
@Composable
fun AnimBottomDialog(
    cornerRadius: Int,
    bottomPadding: Int,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    onDismiss: () -> Unit,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.(dismiss: () -> Unit) -> Unit,
) = app.compose.AnimBottomDialog(
    cornerRadius = androidx.compose.ui.unit.Dp(cornerRadius.toFloat()),
    bottomPadding = androidx.compose.ui.unit.Dp(bottomPadding.toFloat()),
    modifier = modifier,
    onDismiss = onDismiss,
    content = content,
)
