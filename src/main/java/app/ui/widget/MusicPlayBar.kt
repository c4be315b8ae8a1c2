/*
 * Draws a pill-shaped now-playing bar only while the play view model has a non-negative index and
 * isShowBar is set, and mirrors that visibility in a global flag. Song titles sit in a looping
 * horizontal pager. Its page count comes from calculateValidIndex, and each page maps back to a
 * song through getValidIndex, counted from a midpoint start page. One effect moves the pager when
 * the playing index or list size changes; another plays the song under the pager once a swipe
 * settles. Tapping the bar opens the room or the play page, the buttons toggle playback or open
 * the queue, and a line shows progress.
 */
package app.ui.widget

import android.util.Range
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo
import app.util.AnalyticsEvents
import app.util.ObjectWrap
import app.ui.common.Gap
import app.compose.RoomCover
import app.ui.common.debounceClickable
import app.ui.common.playBarPadding
import app.ui.common.rememberRotateAnimation
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPage
import app.ui.common.getValidIndex
import app.music.MusicController
import app.theme.ThemeMode
import app.theme.currentTextStyle as currentColors
import app.ui.widget.isWithSystemSafe
import app.theme.currentTextStyle as themeColors
import app.theme.getThemeState
import app.theme.currentAdStyle as themeResources
import app.dallezo.DalleZoManager
import app.dallezo.rememberViewModelStoreOwner
import app.musicplay.MusicPlayViewModel

/**
 * Global flag set on every composition of MusicPlayBar: true while the bar is drawn, false when
 * its condition fails. isMusicPlayBarShown reads it, so it holds the result of the last
 * composition.
 */
val shownState = mutableStateOf(false)

@Composable
fun MusicPlayBar(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    val musicPlayViewModel: MusicPlayViewModel = viewModel(
        viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false)
    )
    val playingViewState = musicPlayViewModel.data
    // Controls the queue dialog; it is set by the playlist button and cleared by the dialog's
    // onDismiss.
    var shown by remember { mutableStateOf(false) }
    // Index -1 means nothing is playing, the same value the settle effect below tests. When this
    // fails, the whole bar is skipped and the global flag is cleared.
    if (playingViewState.index >= 0 && playingViewState.isShowBar) {
        shownState.value = true
        val roomInfoState = MusicController.roomInfo.collectAsState()
        Box(
            modifier = modifier
                .playBarPadding()
                .padding(horizontal = 20.dp)
                .clip(CircleShape)
                .debounceClickable(onClick = {
                    if (MusicController.hasRoomInfo()) {
                        val roomInfo: RoomInfo = MusicController.roomInfo.value!!
                        // The source tag is "play_bar", or "LT_rMatch" when
                        // DalleZoManager.isMyRoom() is true.
                        HomePagerRouter.openListeningRoom(
                            roomInfo,
                            if (!DalleZoManager.isMyRoom()) "play_bar" else "LT_rMatch",
                            false
                        )
                    } else {
                        // With no room, the tap goes to the full play page; the caller's onClick
                        // runs after either route.
                        HomePagerRouter.navigate(MusicPlayPage.route)
                    }
                    onClick()
                })
                .fillMaxWidth()
                .height(48.dp)
                .background(themeColors().bgPrimary, CircleShape)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The disc spins only while isPlay is true, because the lambda is read on each
                // animation check.
                val rotation = rememberRotateAnimation { playingViewState.isPlay }
                Box(
                    modifier = Modifier
                        .graphicsLayer { rotationZ = rotation.value }
                        .size(48.dp)
                        .background(themeColors().bgSecondary, CircleShape)
                ) {
                    // The backdrop is 45dp when isWithSystemSafe() is false and 48dp otherwise,
                    // inside a 48dp circle.
                    Image(
                        painterResource(id = themeResources().barMusic),
                        contentDescription = null,
                        modifier = Modifier
                            .size(if (!isWithSystemSafe()) 45.dp else 48.dp)
                            .clip(CircleShape)
                            .align(Alignment.Center)
                    )
                    // The room avatar sits as a 25dp circle over the disc's center.
                    RoomCover(
                        roomCover = playingViewState.roomAvatar,
                        modifier = Modifier
                            .size(25.dp)
                            .clip(CircleShape)
                            .align(Alignment.Center),
                        placeholderResId = -1
                    )
                }

                // The pager loops over the song list, so it starts in the middle of a very large page count
                var pageCount by remember { mutableStateOf(calculateValidIndex(musicPlayViewModel)) }
                // The start page is kept in a remembered wrapper so the sync effect can move it
                // when the page count changes. Page-to-song mapping and the initial page both
                // measure offsets from it.
                val startIndex = remember { ObjectWrap(pageCount / 2) }
                // The pager opens on the playing song's page: the settle check below runs before the
                // first layout, when a scroll to that page can't have happened yet.
                val pagerState = rememberPagerState(initialPage = startIndex.value + playingViewState.index) { pageCount }

                // Swiping works only with more than one song, and then only when there is no room
                // or canSwitchSong is true.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f),
                    userScrollEnabled = musicPlayViewModel.songList.size > 1 &&
                        (roomInfoState.value == null || musicPlayViewModel.canSwitchSong.value)
                ) { page ->
                    val info: MusicPlayInfo? = if (musicPlayViewModel.songList.isNotEmpty()) {
                        // The song is chosen from the page's offset from startIndex. Page
                        // startIndex + 2 gives offset 2, and with a 3-song list getValidIndex
                        // turns that offset into the song position.
                        musicPlayViewModel.songList[getValidIndex(
                            page - startIndex.value,
                            musicPlayViewModel.songList.size
                        )]
                    } else null
                    // An empty list or missing info shows an empty title rather than failing.
                    val name = if (info == null) "" else "${info.title} - ${info.artist}"
                    // ThemeMode.Six uses a fixed color; every other theme uses the primary text
                    // color.
                    val color = if (getThemeState() == ThemeMode.Six) Color(0xFF034714) else currentColors().primary
                    MarqueeText(
                        name,
                        Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth(),
                        playingViewState.isPlay,
                        color,
                        14.sp
                    )
                }

                //切换歌曲，PlayBar紧随切换
                LaunchedEffect(playingViewState.index, musicPlayViewModel.songList.size) {
                    // The count changes when the list size changes, and also whenever the screen
                    // width returned differs.
                    val validPageCount = calculateValidIndex(musicPlayViewModel)
                    if (pageCount != validPageCount) {
                        pageCount = validPageCount
                        // A new count means a new midpoint, so the start page moves and the pager
                        // jumps to the playing song's page measured from it.
                        val half = validPageCount / 2
                        startIndex.value = half
                        pagerState.scrollToPage(half + playingViewState.index)
                    } else {
                        // An empty list gives a count of 0, and there is no page to scroll to.
                        if (pagerState.pageCount == 0) return@LaunchedEffect
                        val index = playingViewState.index
                        if (index >= 0) {
                            // Finds the song currently shown, using the same mapping as the
                            // pager's pages.
                            val songIndex = getValidIndex(
                                pagerState.currentPage - startIndex.value,
                                musicPlayViewModel.songList.size
                            )
                            // Moves by the gap between the playing song and the shown one, so the
                            // pager stays in its current loop. If the current page is startIndex +
                            // 1, songIndex comes out as 1 and index is 2, the target is startIndex
                            // + 2.
                            var scrollToIndex = pagerState.currentPage + index - songIndex
                            // Near either end of the pager, jump back to the start of the loop
                            if (!Range(2, pagerState.pageCount - 2).contains(scrollToIndex)) {
                                // Goes back to the playing song's page in the loop that begins at
                                // startIndex.
                                scrollToIndex = startIndex.value + index
                            }
                            // No scroll is issued when the pager already shows the target page.
                            if (scrollToIndex != pagerState.currentPage) {
                                pagerState.scrollToPage(scrollToIndex)
                            }
                        }
                    }
                }

                // derivedStateOf restarts the effect below only when scrolling starts or stops,
                // not on every frame of a swipe.
                val isScrolling = remember { derivedStateOf { pagerState.isScrollInProgress } }
                // Runs when scrolling flips and once on entry. It acts only on the settled state,
                // after a swipe or after the sync effect's scroll.
                LaunchedEffect(isScrolling.value) {
                    if (!isScrolling.value) {
                        if (musicPlayViewModel.songList.isNotEmpty()) {
                            val index = getValidIndex(
                                pagerState.currentPage - startIndex.value,
                                musicPlayViewModel.songList.size
                            )
                            val currentIndex = playingViewState.index
                            // A settled page that still matches the playing index, including one
                            // reached by the sync effect, starts nothing. Only a different song
                            // triggers playback and the slide event.
                            if (currentIndex != -1 && currentIndex != index) {
                                MusicController.playAutoAction(musicPlayViewModel.songList[index])
                                AnalyticsEvents.track("bar_slide_switch")
                            }
                        }
                    }
                }

                Image(
                    painterResource(id = if (playingViewState.isPlay) R.drawable.icon_bar_play else R.drawable.icon_bar_pause),
                    contentDescription = null,
                    modifier = Modifier
                        .debounceClickable(20.dp, onClick = {
                            if (playingViewState.isPlay) {
                                // The event reflects the state before the toggle: a tap while
                                // playing logs "pause".
                                AnalyticsEvents.track("pause", "play_bar")
                            } else {
                                AnalyticsEvents.track("play", "play_bar")
                            }
                            MusicController.playOrPause()
                        })
                        .size(40.dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = themeColors().iconColorFilter
                )

                Gap(4)

                // Opens the queue dialog by setting shown.
                Image(
                    painterResource(id = R.drawable.icon_playlist),
                    contentDescription = null,
                    modifier = Modifier
                        .debounceClickable(20.dp, onClick = {
                            shown = true
                            AnalyticsEvents.track("queue", "play_bar")
                        })
                        .size(40.dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = themeColors().iconColorFilter
                )

                Gap(12)
            }
            // A 0.8dp divider runs along the top edge, inset 24dp from each side.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .height(0.8.dp)
                    .background(themeColors().divider)
            )
            // Drawn last in the Box, so the progress line sits over the bottom of the bar.
            MusicPlayProgress(musicPlayViewModel)
        }
        if (shown) {
            PlayingListDialog(
                onDismiss = {
                    shown = false
                }
            )
        }
    } else {
        shownState.value = false
    }
}

/**
 * Returns the pager size: 0 for an empty list, otherwise Int.MAX_VALUE divided by list size times
 * screen width, so count × size × width stays within Int. With 3 songs and a width of 1080, this
 * is 2147483647 / 3240 = 662803 pages, with the midpoint at 331401.
 */
fun calculateValidIndex(musicPlayViewModel: MusicPlayViewModel): Int =
    if (musicPlayViewModel.songList.isEmpty()) {
        0
    } else {
        Int.MAX_VALUE / (musicPlayViewModel.songList.size * ScreenUtils.getScreenWidth())
    }

/**
 * Reports the flag written by the last composition of MusicPlayBar; the value can lag until the
 * bar recomposes.
 */
fun isMusicPlayBarShown(): Boolean = shownState.value

@Composable
fun BoxScope.MusicPlayProgress(musicPlayViewModel: MusicPlayViewModel) {
    val color = if (getThemeState() == ThemeMode.Third) {
        Color(0xFF034714)
    } else if (getThemeState() == ThemeMode.Third) {
        currentColors().primary
    } else {
        themeColors().colorAccent
    }
    // Reading progressState.value here makes this composable recompose as progress changes. At 0
    // or below, no indicator is drawn.
    val progress = musicPlayViewModel.progressState.value.progress
    if (progress > 0f) {
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(1.dp)
                .align(Alignment.BottomStart),
            color = color,
            backgroundColor = Color.Transparent
        )
    }
}
