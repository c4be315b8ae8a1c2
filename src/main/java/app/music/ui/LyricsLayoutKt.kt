/*
 * Renders the lyrics page of the player: lyrics lines when they exist, otherwise a no-network,
 * loading, not-found or search-and-import panel chosen from the view state of LyricsViewModel.
 * LyricsLayout also logs page analytics when its pager is on page 1. It reads the lyrics source
 * from a MusicPlayViewModel and clears it afterwards. The import path launches the system document
 * picker and records the lyrics title at launch. It then passes title, title match and the picked
 * Uri to LyricsViewModel.importLyrics. NoNetworkContent and content are BoxScope extensions so
 * they can centre themselves inside the box of LyricsLayout.
 */
package app.music.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ads2.OpenAdHelper
import anim.LoopLyricContent
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents
import app.util.showToast
import app.lyric.AppLyricView
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.theme.currentTextStyle as appColors
import util.MarketButton
import util.SpacerW
import app.compose.getLocalizedString as getString
import app.compose.noIndicationClickable as noRippleClickable
import util.pxToDpRounded
import app.dallezo.rememberViewModelStoreOwner

@Composable
fun LyricsLayout(
    lyricsViewModel: LyricsViewModel,
    pagerState: PagerState? = null,
    onClickSearch: () -> Unit
) {
    // Obtained from the store owner that rememberViewModelStoreOwner returns for the key
    // "music_play"; it supplies lyricsSource for analytics and the title compared on import.
    val viewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    val viewState = lyricsViewModel.viewState
    // Reports the lyrics page exposure once the lyrics page is the current page
    LaunchedEffect(pagerState?.currentPage, viewState.loading, viewState.notFound) {
        // runCatching swallows any exception from the analytics calls, so logging cannot fail the
        // effect.
        runCatching {
            // Page index 1 is treated as the lyrics page; with no pagerState nothing is ever
            // logged.
            val isCurrentPage = pagerState != null && pagerState.currentPage == 1
            if (isCurrentPage && !viewState.loading && !viewState.notFound) {
                val info = MusicController.getPlayInfoFlow().value
                val soundType = if (info?.isRoomMusic() == true) "room" else "local"
                // text1 encodes the lyrics kind: "2" for synced lines, "1" for plain lines, "0"
                // for no lines while the network is available.
                if (lyricsViewModel.lyricsState.lines.isNotEmpty()) {
                    if (lyricsViewModel.lyricsState.isSynced.value) {
                        AnalyticsEvents.logEvent(name = "lyrics_page_show", text1 = "2", id = viewModel.lyricsSource, soundType = soundType)
                        AnalyticsEvents.logPage(name = "lyrics_page", id = viewModel.lyricsSource, text1 = "2", soundType = soundType)
                    } else {
                        AnalyticsEvents.logEvent(name = "lyrics_page_show", text1 = "1", id = viewModel.lyricsSource, soundType = soundType)
                        AnalyticsEvents.logPage(name = "lyrics_page", id = viewModel.lyricsSource, text1 = "1", soundType = soundType)
                    }
                    AnalyticsEvents.logShow(null, "lyrics_show")
                } else {
                    // With no lines and no network only nonet_page_show is sent, without a page
                    // log or sound type.
                    if (lyricsViewModel.viewState.noNetwork) {
                        AnalyticsEvents.logEvent(name = "nonet_page_show", id = viewModel.lyricsSource)
                    } else {
                        AnalyticsEvents.logEvent(name = "lyrics_page_show", text1 = "0", id = viewModel.lyricsSource, soundType = soundType)
                        AnalyticsEvents.logPage(name = "lyrics_page", id = viewModel.lyricsSource, text1 = "0", soundType = soundType)
                    }
                }
                // Cleared after logging, so a later run of this effect sends an empty id until
                // lyricsSource is set again.
                viewModel.lyricsSource = ""
            }
        }
    }

    // Box height in dp, rounded; it stays 0 until a size is measured, which keeps the lyrics view
    // hidden until then.
    var height by remember {
        mutableStateOf(0)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged {
                // Only a positive measured height is stored, converted from px to dp by
                // pxToDpRounded.
                if (it.height > 0 && height != it.height) {
                    height = it.height.pxToDpRounded()
                }
            }
    ) {
        // Lyrics lines take priority over every status screen, including loading and no network,
        // once the height is known.
        if (lyricsViewModel.lyricsState.lines.isNotEmpty() && height > 0) {
            AppLyricView(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp, vertical = 20.dp),
                state = lyricsViewModel.lyricsState,
                width = height.toFloat() - 40,
            )
        } else {
            // Status checks run in the order noNetwork, loading, notFound, and the first true one
            // wins; with none set the search and import panel is shown.
            if (viewState.noNetwork) {
                NoNetworkContent()
            } else if (viewState.loading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = appColors.textPrimary
                )
            } else if (viewState.notFound) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LoopLyricContent()
                    SpacerW(58)
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 32.dp)
                            .fillMaxWidth(),
                        text = stringResource(R.string.app_lyrics_no_fount_tip),
                        color = appColors.textPrimary.copy(alpha = 0.8f),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            } else {
                // Holds the lyrics title recorded when the picker is launched, so the result
                // callback uses that title even if lyricsTitle changes before the picker returns.
                val searchLyricsTitle = remember {
                    mutableStateOf("")
                }
                val openFileManagerLauncher =
                    rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                        val lyricsTitle = searchLyricsTitle.value
                        lyricsViewModel.importLyrics(
                            lyricsTitle,
                            searchLyricsTitle.value == viewModel.viewState.title,
                            uri
                        )
                    }

                val onLoadLocalFile = {
                    runCatching {
                        // The picker offers documents of any text or application MIME type.
                        openFileManagerLauncher.launch(
                            arrayOf(
                                "text/*",
                                "application/*"
                            )
                        )
                        // These steps run only if launch did not throw; any failure in the block
                        // skips the rest and shows a toast instead.
                        OpenAdHelper.skipNextShow = true
                        searchLyricsTitle.value = lyricsViewModel.lyricsTitle
                        AnalyticsEvents.logEvent(
                            name = "import_lyrics_click"
                        )
                    }.onFailure {
                        showToast(getString(2131951983), true)
                    }
                    Unit
                }

                // onSearch opens the file picker, while onClickSearch is the caller's own search
                // handler.
                content(
                    onSearch = onLoadLocalFile,
                    onClickSearch = onClickSearch
                )
            }
        }
    }
}

@Composable
fun BoxScope.NoNetworkContent() {
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_network_error),
            contentDescription = "error",
            modifier = Modifier.width(280.dp),
            contentScale = ContentScale.FillWidth
        )

        Text(
            text = stringResource(R.string.app_lyrics_no_net_error),
            color = appColors.textPrimary.copy(alpha = 0.8f),
            fontSize = 16.sp
        )
        SpacerW(16)

        Text(
            text = stringResource(R.string.app_lyrics_no_net_tip),
            color = appColors.textSecondary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 40.dp),
        )
        SpacerW(20)

        // The button's size is kept between 168x40 and 280x60 dp, and its action opens the system
        // settings through NetworkSettingsAction.
        MarketButton(
            modifier = Modifier
                .sizeIn(minWidth = 168.dp, minHeight = 40.dp, maxWidth = 280.dp, maxHeight = 60.dp)
                .padding(horizontal = 32.dp),
            text = getString(R.string.app_get_net),
            background = Color.White.copy(alpha = 0.1f),
            action = NetworkSettingsAction
        )
    }
}

@Composable
fun BoxScope.content(onSearch: () -> Unit, onClickSearch: () -> Unit) {
    // Modifier order matters: the 40 dp horizontal padding lies outside the translucent rounded
    // background, while the 28 dp bottom padding lies inside it. RoundedCornerShape(20) sets each
    // corner to 20 percent of the size.
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxWidth()
            .padding(horizontal = 40.dp)
            .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(20))
            .padding(bottom = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_search_lyrics),
            contentDescription = "search lyrics",
            modifier = Modifier.width(280.dp),
            contentScale = ContentScale.FillWidth
        )
        SpacerW(12)

        MarketButton(
            modifier = Modifier.sizeIn(minWidth = 210.dp, minHeight = 40.dp, maxWidth = 260.dp, maxHeight = 60.dp),
            text = getString(2131952795),
            textColor = Color(0xFF1F1F20),
            background = Color.White,
            fontWeight = FontWeight.Bold,
            action = onClickSearch
        )
        SpacerW(16)

        // Imports a lyrics file from local storage
        Text(
            text = stringResource(2131952141),
            modifier = Modifier.noRippleClickable { onSearch() },
            color = Color.White,
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )
    }
}
