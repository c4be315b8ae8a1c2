package app.share

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.LocalContentColor
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.LoadingView
import app.compose.NavigationHelper
import app.compose.encodeUriOrNone
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The song-share page (route share_music/{audioId}/{shareType}; ShareDialog's card and file
 * choices): page 0 shares the song as an image card, page 1 sends the audio file itself.
 * [shareType] is the page it opens on. ShareInitAction loads the song and its share targets;
 * the taps go to ShareViewModel.handleAction (ShareAudio sends the file through AppFileProvider,
 * ShareImage captures the card and SaveBitmapAction sends or saves it).
 */
@Composable
fun ShareMusicPage(audioId: String, shareType: Int, onBack: () -> Unit) {
    val vm: ShareViewModel = viewModel()
    LaunchedEffect(audioId) {
        withContext(Dispatchers.IO) { ShareInitAction(vm, audioId)() }
    }
    BackHandler { onBack() }
    val state = vm.stateHolder.value
    val info = vm.sheetState
    val pager = rememberPagerState(initialPage = shareType.coerceIn(0, 1)) { 2 }
    val scope = rememberCoroutineScope()
    val bg = if (pager.currentPage == 1) Color(0xFF161616) else state.cardInfo.bgColor
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        Column(Modifier.fillMaxSize().background(bg)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(R.drawable.icon_dialog_close), "close",
                    Modifier.size(48.dp).clickable { onBack() }, contentScale = ContentScale.Inside
                )
                TabRow(pager.currentPage, Modifier.weight(1f), backgroundColor = Color.Transparent, contentColor = Color.White) {
                    listOf(R.string.music_cards, R.string.audio).forEachIndexed { index, title ->
                        Tab(pager.currentPage == index, onClick = { scope.launch { pager.animateScrollToPage(index) } }) {
                            Text(stringResource(title), Modifier.padding(12.dp), color = if (pager.currentPage == index) Color.White else Color(0x99FFFFFF))
                        }
                    }
                }
                Box(Modifier.size(48.dp))
            }
            // Until the song is found (pageLoading stays true when it is not), a spinner.
            if (info == null || state.pageLoading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingView() }
            } else {
                HorizontalPager(pager, Modifier.weight(1f)) { page ->
                    if (page == 0) {
                        ShareCardPage(vm, state, info)
                    } else {
                        ShareAppGrid(info.audioApps) { vm.handleAction(ShareAction.ShareAudio(it)) }
                    }
                }
            }
        }
    }
}

/**
 * Opens the song-share page of [audioId] on page [shareType] (0 the card, 1 the file: ShareDialog's
 * choices for the song menu's and the player's Share).
 */
fun openShareMusicPage(audioId: String, shareType: Int) =
    NavigationHelper.navigate("${app.intent2.ShareMusicPage.route}/${audioId.encodeUriOrNone()}/$shareType")

/** The card page: the chosen card with the song's title and the card's word, the card styles, and the image targets. */
@Composable
private fun ShareCardPage(vm: ShareViewModel, state: SharePageState, info: SharePageInfo) {
    val layer = rememberGraphicsLayer()
    // A tap on an image target sets captureBitmap: the card drawn last is captured and handed on.
    LaunchedEffect(state.captureBitmap) {
        if (state.captureBitmap) {
            val bitmap: Bitmap? = runCatching { layer.toImageBitmap().asAndroidBitmap() }.getOrNull()
            vm.viewModelScope.launch { SaveBitmapAction(vm, bitmap)() }
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        ShareCard(state, info, Modifier.fillMaxWidth(0.8f).captureInto(layer))
        Text(
            stringResource(R.string.change_words), Modifier.padding(8.dp).clickable { vm.handleAction(ShareAction.BackAction) },
            fontSize = 12.sp, color = Color(0x99FFFFFF)
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            ShareViewModel.iconItems.forEach { card ->
                Image(
                    painterResource(card.previewRes), null,
                    Modifier.size(56.dp, 75.dp).clip(RoundedCornerShape(4.dp))
                        .border(if (card == state.cardInfo) 2.dp else 0.dp, Color.White, RoundedCornerShape(4.dp))
                        .clickable { SelectInfoAction(vm)(card) },
                    contentScale = ContentScale.Crop
                )
            }
        }
        ShareAppGrid(info.imageApps) { vm.handleAction(ShareAction.ShareImage(it)) }
    }
    if (state.captureBitmap) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingView() }
    }
}

/** One card: the style's picture with the song's title, file name and the chosen word over it. */
@Composable
private fun ShareCard(state: SharePageState, info: SharePageInfo, modifier: Modifier) {
    val card = state.cardInfo
    Box(modifier.aspectRatio(0.75f).clip(RoundedCornerShape(8.dp)).background(card.bgColor)) {
        Image(painterResource(card.previewRes), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Column(Modifier.align(Alignment.BottomStart).padding(start = (12 + card.offsetX).dp, end = 12.dp, bottom = 12.dp)) {
            Text(stringResource(state.shareText), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.White)
            Text(info.title, fontSize = 14.sp, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(info.fileName, fontSize = 12.sp, color = Color(0x99FFFFFF), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Draws the content as it is and records it into [layer], so that the card can be captured. */
private fun Modifier.captureInto(layer: GraphicsLayer): Modifier = drawWithContent {
    layer.record { this@drawWithContent.drawContent() }
    drawLayer(layer)
}

/** The share targets, four a row; a tap hands the target on. */
@Composable
private fun ShareAppGrid(apps: List<ShareAppInfo>, onClick: (ShareAppInfo) -> Unit) {
    LazyVerticalGrid(GridCells.Fixed(4), Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        items(apps) { ShareAppItem(it, onClick) }
    }
}
