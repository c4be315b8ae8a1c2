/*
 * Draws the music player's blurred backdrop and a carousel of album covers for one player style,
 * plus a container that layers content over a play or pause button. The normal cover carousel uses
 * a very large virtual pager whose middle page stands for playlist index 0, and each page is
 * mapped back into the playlist through loopIndex. An effect keyed on the player's current index
 * and the playlist size moves the pager to the song now playing. The fullscreen variant uses a
 * fixed three-page pager instead. Both render each page through PlayStyleNineContent, which
 * shrinks, fades and blurs a cover as it moves away from the centre.
 */
package playstyle

import android.graphics.Bitmap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.coil.BlurTransformation
import app.dallezo.CoverImageSaver.loadBitmap
import app.musicplay.MusicPlayViewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlin.math.abs

/**
 * 背景
 */
@Composable
fun PlayStyleNineBackground(cover: () -> String) {
    // Drawn first so the screen stays black until a bitmap arrives, and stays black behind it.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.Black)
    )
    val imageBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    // Keyed on the cover string, so a new cover restarts the load; the default drawable is used
    // only when the cover itself yields no bitmap.
    LaunchedEffect(cover()) {
        // 封面加载失败时使用默认图
        val bitmap: Bitmap? = loadBitmap(cover()) ?: loadBitmap(R.drawable.pic_play_style9_default)
        imageBitmap.value = bitmap?.asImageBitmap()
    }
    if (imageBitmap.value != null) {
        Image(
            bitmap = imageBitmap.value!!,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * 播放封面
 */
@Composable
fun PlayStyleNineCover(viewModel: MusicPlayViewModel) {
    Column {
        RowWeightedSpacer(weight = 0.8f)
        // For example, 10 songs on a 1080-pixel-wide screen give 2147483647 / 10800 = 198841
        // pages, so the middle page is 99420.
        val pageCount = remember { mutableStateOf(calcPageCount(viewModel)) }
        // 歌单起始位置对应的页
        var centerOffset = pageCount.value / 2
        // The page count is read through state, so the pager follows later changes to pageCount;
        // initialPage only applies when the state is first created.
        val ap = rememberPagerState(initialPage = centerOffset) {
            pageCount.value
        }
        // True until the first sync with a non-negative index, so the opening jump to the current
        // song is never animated.
        val flag = remember { mutableStateOf(true) }
        HorizontalPager(
            state = ap,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 97.dp),
            userScrollEnabled = false,
        ) { page ->
            // 切换歌曲上一首、下一首需要用到这个
            // 实现思路将歌单充满，获取当前的position映射到歌单中，PlayerStatusCount移动到实际位置
            val info = if (viewModel.playInfoChannel.isNotEmpty()) {
                // Page 99420 gives offset 0, which loopIndex maps to playlist index 0; the pages
                // on either side map to the songs before and after it.
                val offset = page - centerOffset
                viewModel.playInfoChannel[loopIndex(offset, viewModel.playInfoChannel.size)]
            } else null
            // The current page has distance 0, giving scale 1, alpha 1 and no blur; a neighbour
            // has distance 1, giving scale 0.8, alpha 0.5 and a fully visible blurred layer.
            val distance = abs(ap.currentPage - page + ap.currentPageOffsetFraction)
            PlayStyleNineContent(
                { info?.cover ?: "" },
                { 1f - 0.2f * distance },
                { 1f - 0.5f * distance },
                { distance }
            )
        }
        // 切换歌曲、切换播放模式，歌单发生变化的时候处理
        LaunchedEffect(viewModel.playerStatus.count, viewModel.playInfoChannel.size) {
            // Recomputes the page count and centre whenever the song index or the playlist size
            // changes; a negative index skips the scroll.
            pageCount.value = calcPageCount(viewModel)
            centerOffset = pageCount.value / 2
            if (viewModel.playerStatus.count >= 0) {
                val targetIndex = loopIndex(ap.currentPage - centerOffset, viewModel.playInfoChannel.size)
                if (viewModel.playerStatus.count != targetIndex) {
                    // Moves the pager by the index difference. From page 99420 (index 0) to song 1
                    // gives page 99421. Going from index 9 back to 0 in a 10-song list gives a
                    // jump of 9 pages, so it snaps instead of animating.
                    val jumpIndex = ap.currentPage + viewModel.playerStatus.count - targetIndex
                    // 上/下一首行为
                    if (!flag.value && abs(jumpIndex - ap.currentPage) == 1) {
                        // 上/下一首执行滑动
                        ap.animateScrollToPage(jumpIndex, animationSpec = tween(800))
                    } else {
                        // 切换列表
                        ap.scrollToPage(jumpIndex)
                    }
                }
                flag.value = false
            }
        }
        RowWeightedSpacer(weight = 1f)
    }
}

/**
 * 计算可以分页几次
 */
private fun calcPageCount(viewModel: MusicPlayViewModel): Int {
    // An empty playlist gives zero pages, which also keeps the division below from dividing by
    // zero.
    return if (viewModel.playInfoChannel.isEmpty()) 0 else {
        Int.MAX_VALUE / (viewModel.playInfoChannel.size * ScreenUtils.realScreenWidth)
    }
}

/**
 * 专辑
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlayStyleNineCoverFullscreen(viewModel: MusicPlayViewModel, musicPlayInfo: MusicPlayInfo) {
    // If indexOf finds no match it returns -1, and that value is passed to loopIndex unchanged.
    val position = remember { mutableStateOf(viewModel.playInfoChannel.indexOf(musicPlayInfo)) }
    LaunchedEffect(musicPlayInfo) {
        // remember only computes the index once, so this effect refreshes it whenever a different
        // song is passed in.
        position.value = viewModel.playInfoChannel.indexOf(musicPlayInfo)
    }
    Column {
        RowWeightedSpacer(weight = 0.8f)
        // Nothing shown scrolls this pager, so it stays on page 1, with the centre cover and its
        // two neighbours.
        HorizontalPager(
            state = rememberPagerState(initialPage = 1, pageCount = { 3 }),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 97.dp),
            userScrollEnabled = false,
        ) { page ->
            // 第 0 页为上一首，第 2 页为下一首
            val info = if (viewModel.playInfoChannel.isEmpty()) null else {
                val index = when (page) {
                    0 -> position.value - 1
                    2 -> position.value + 1
                    else -> position.value
                }
                viewModel.playInfoChannel[loopIndex(index, viewModel.playInfoChannel.size)]
            }
            PlayStyleNineContent(
                { info?.cover ?: "" },
                { 1f - 0.2f * abs(page - 1) },
                { 1f - 0.5f * abs(page - 1) },
                { abs(page - 1).toFloat() }
            )
        }
        RowWeightedSpacer(weight = 1f)
    }
}

/**
 * 播放控制容器
 */
@Composable
fun PlayStyleNineContainer(resumeOrPause: () -> Boolean, content: @Composable () -> Unit) {
    // The button is drawn first, so content is laid over it.
    Box(contentAlignment = Alignment.Center) {
        ResumeOrPauseButton(resumeOrPause)
        content()
    }
}

/**
 * 单张封面，上层叠加模糊图
 */
@Composable
private fun PlayStyleNineContent(
    cover: () -> String,
    scale: () -> Float,
    alpha: () -> Float,
    blurAlpha: () -> Float,
) {
    Box(
        modifier = Modifier
            .graphicsLayer {
                // Scale and alpha are applied in the layer before the clip and aspect ratio, so
                // the whole rounded square shrinks and fades as one unit.
                scaleX = scale()
                scaleY = scale()
                this.alpha = alpha()
            }
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12))
    ) {
        RoomCoverBox(
            data = cover(),
            modifier = Modifier.fillMaxSize(),
            placeholder = R.drawable.pic_play_style9_default,
            crossfade = false,
        )
        // A blurred copy of the same cover sits on top; its alpha follows the distance from the
        // centre, so the centre cover shows sharp and its neighbours look blurred.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { this.alpha = blurAlpha() }
        ) {
            RoomCoverBox(
                data = cover(),
                modifier = Modifier.fillMaxSize(),
                placeholder = R.drawable.pic_play_style9_default,
                transformation = BlurTransformation(15f, 0.5f),
                crossfade = false,
            )
        }
    }
}
