package app.share

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.compose.NavigationHelper
import app.compose.autoMirror
import app.compose.encodeUriOrNone
import com.raldanor.musicplayer.R
import java.io.File

/*
 * The names ShareLyricsPage.kt and its jobs call, over the built ShareLyricsViewModel /
 * ShareLyricsViewState (route share_lyrics/{audioId}/{from}; ShareDialog's lyrics choice).
 */

/** A share target in the post page's row (the app targets ShareLyricsInitJob lists). */
typealias ShareChannel = ShareAppInfo

/** One target of the row: its icon and name; a tap hands it on. */
@Composable
fun ShareChannelItem(item: ShareChannel, onClick: (ShareChannel) -> Unit) = ShareAppItem(item, onClick)

/** One lyric line of the choosing page: a tap adds it to the post or takes it out. */
@Composable
fun LyricLineItem(viewModel: ShareLyricsViewModel, index: Int, line: String) =
    OptionItem(line, index in viewModel.selectedIndexes, ToggleSelectionAction(viewModel, index))

/** The post page's title bar: back at the start, the title in the middle. */
@Composable
fun PageTitleBar(titleRes: Int, color: Color, action: (@Composable () -> Unit)?, onBack: () -> Unit) {
    Box(Modifier.statusBarsPadding().fillMaxWidth().height(48.dp)) {
        Image(
            painterResource(R.drawable.icon_back), "back",
            Modifier.padding(horizontal = 8.dp).size(40.dp).align(Alignment.CenterStart).clickable { onBack() }.autoMirror(),
            contentScale = ContentScale.Inside
        )
        Text(
            stringResource(titleRes), Modifier.align(Alignment.Center).padding(horizontal = 56.dp), color = color,
            fontSize = 16.sp, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        if (action != null) Box(Modifier.align(Alignment.CenterEnd)) { action() }
    }
}

/** The frame the post's preview sits in: a thin light border, so the post stands off the page. */
fun Modifier.previewFrame(): Modifier = padding(vertical = 16.dp).border(1.dp, Color(0x1AFFFFFF))

/** A text size in sp. */
fun unitSize(value: Int): TextUnit = value.sp

/** The post page's style is the view state's chosen share type; a capture runs while [sharing]. */
val ShareLyricsViewState.style: Int get() = selectShareType
val ShareLyricsViewState.sharing: Boolean get() = captureBitmap

fun ShareLyricsViewState.copy(style: Int = selectShareType, sharing: Boolean = captureBitmap): ShareLyricsViewState =
    copy(selectShareType = style, captureBitmap = sharing)

/** Opens the lyrics share of [audioId] (ShareDialog's lyrics choice); [from] names the caller for the events. */
fun openShareLyricsPage(audioId: String, from: String) =
    NavigationHelper.navigate("${app.intent2.ShareLyricsPage.route}/${audioId.encodeUriOrNone()}/${from.encodeUriOrNone()}")

suspend fun blurCoverCoroutine(cover: String, viewModel: ShareLyricsViewModel) = BlurCoverCoroutine(cover, viewModel).run()

suspend fun mainColorCoroutine(cover: String, viewModel: ShareLyricsViewModel) = MainColorCoroutine(cover, viewModel).run()

/** Orders by index; a target whose label is not listed (-1) comes first. */
fun compareNullable(a: Int?, b: Int?): Int = compareValues(a, b)

fun Lazy<List<String>>.indexOfValue(item: String?): Int = value.indexOf(item)

/** Writes the bitmap to [file] in [format] (SaveShareImageJob calls it only with a bitmap). */
fun Bitmap?.compressBitmap(file: File, format: Bitmap.CompressFormat, quality: Int): Boolean =
    this != null && file.outputStream().use { compress(format, quality, it) }

/** The cover's main colour, found: the post's background takes it. */
class ApplyDefaultColorCoroutine(val viewModel: ShareLyricsViewModel, val color: Color) {
    fun run() {
        viewModel.viewState = viewModel.viewState.copy(mainColor = color)
    }
}

/** The default picture's colour (the cover gave none), applied even when none was found. */
class ApplyMainColorCoroutine(val viewModel: ShareLyricsViewModel, val color: Color?) {
    fun run() {
        viewModel.viewState = viewModel.viewState.copy(mainColor = color)
    }
}
