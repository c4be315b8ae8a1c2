/*
 * Builds a subscription promo screen with an endlessly swiping image pager that advances itself
 * every three seconds. A dot indicator, a title and a description are laid over the lower part of
 * the images, and a header row holds a close button and a text button. VipDialogContent stacks
 * that header over VipPagerScreen. HorizontalPager, PagerIndicator and VipPagerItemText all map
 * page indices of one shared PagerState onto the four PagerModel entries with a modulo, so they
 * show the same entry. The text area's height is measured once up front, which keeps the layout
 * height fixed as pages change.
 */
package subscribe

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.WidthSpacer as HorizontalSpace
import app.compose.WeightSpacer as WeightSpace
import app.compose.rippleClickable as clickableWithRipple
import app.compose.dpToPx
import app.compose.getLocalizedString as getString
import app.compose.pxToDp
import app.theme.AppTypography.montserratFamily as appFontFamily
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun VipPagerScreen() {
    // The page count of Int.MAX_VALUE lets the user swipe either way almost without end. Starting
    // at 500 leaves plenty of room to swipe backwards, and 500 % 4 == 0, so the first model shows
    // first.
    val pagerState = rememberPagerState(initialPage = 500, pageCount = { Int.MAX_VALUE })
    val scope = rememberCoroutineScope()
    // Holds the running auto-scroll job across recompositions, so the effect below can cancel the
    // previous loop before it starts another.
    val lerpAnimationJob = remember { mutableStateOf<Job?>(null) }
    // Becomes true while the user drags the pager. Changes to it restart the LaunchedEffect keyed
    // on it.
    val isDragged = pagerState.interactionSource.collectIsDraggedAsState()
    // Automatic paging, restarted whenever the user stops scrolling
    LaunchedEffect(isDragged.value) {
        // Cancelling first keeps a single auto-scroll loop running. Dragging stops it, and a new
        // loop starts once dragging ends.
        lerpAnimationJob.value?.cancel()
        if (!isDragged.value) {
            // The loop runs in the composition's scope rather than the effect's own scope. It
            // therefore keeps running until it is cancelled above or the composable leaves
            // composition.
            lerpAnimationJob.value = scope.launch {
                while (true) {
                    delay(3000)
                    // Advances by one page each time. Because the count is huge, the loop never
                    // hits an end: page 503 goes to 504, which maps back to model 0.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }
    }

    // Four entries, and both the indicator and the text use 4 or pics.size to pick one. The third
    // and fourth entries share the same image.
    val pics = remember {
        listOf(
            PagerModel(R.drawable.pic_vip_pager_ad, R.string.vip_pager_tips_1, R.string.vip_pager_content_1),
            PagerModel(R.drawable.pic_vip_pager_cool, R.string.vip_pager_tips_2, R.string.vip_pager_content_2),
            PagerModel(R.drawable.pic_vip_pager_skin, R.string.vip_pager_tips_3, R.string.vip_pager_content_3),
            PagerModel(R.drawable.pic_vip_pager_skin, R.string.vip_pager_tips_4, R.string.vip_pager_content_4),
        )
    }

    val textMeasurer = rememberTextMeasurer()

    // Height of the text area, measured from the fourth page's title and description
    val pagerTextHeight = remember {
        val tips = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily,
                    letterSpacing = 0.sp
                )
            ) {
                append(getString(R.string.vip_pager_tips_4))
            }
        }
        // The maximum width is the screen width minus 40dp, which matches the 20dp horizontal
        // padding on each side of the texts in VipPagerItemText. The measured line wrapping
        // therefore matches what is drawn.
        val maxTipsHeight = textMeasurer.measure(
            text = tips,
            constraints = Constraints(
                maxWidth = ScreenUtils.getScreenWidth() - 40f.dpToPx()
            )
        ).size.height.pxToDp()
        val content = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    fontSize = 16.sp,
                    fontFamily = appFontFamily,
                    letterSpacing = 0.sp
                )
            ) {
                append(getString(R.string.vip_pager_content_4))
            }
        }
        val maxContentHeight = textMeasurer.measure(
            text = content,
            constraints = Constraints(
                maxWidth = ScreenUtils.getScreenWidth() - 40f.dpToPx()
            )
        ).size.height.pxToDp()

        (maxTipsHeight + maxContentHeight).dp
    }

    Box {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) {
            // It is the page index, not the current page, so neighbouring pages render their own
            // images while swiping.
            VipPagerImage(pics[it % pics.size])
        }

        Column {
            // Mirrors the image height (width × 7/9) converted to dp, minus 46. The indicator and
            // text therefore start 46dp above the image's bottom edge and overlap its faded
            // gradient. For example, a 1080px-wide screen gives 840px before conversion.
            val imageSpaceHeight = remember {
                (ScreenUtils.getScreenWidth() * 7f / 9f).pxToDp() - 46
            }
            Box(modifier = Modifier.fillMaxWidth().height(imageSpaceHeight.dp))

            PagerIndicator(
                pagerState = pagerState,
                pageCount = 4,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 8.dp)
            )

            // Passed as a lambda so the current page is read inside VipPagerItemText, which gets
            // the current model each time it is called.
            VipPagerItemText(pagerTextHeight) {
                pics[pagerState.currentPage % pics.size]
            }
        }
    }
}

@Composable
fun PagerIndicator(pagerState: PagerState, pageCount: Int, modifier: Modifier) {
    val dotSize = 8.dp
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(dotSize)) {
        for (index in 0 until pageCount) {
            Box(
                modifier = Modifier.size(dotSize).background(
                    if (pagerState.currentPage % pageCount == index) Color.White else Color.White.copy(alpha = 0.4f),
                    CircleShape
                )
            )
        }
    }
}

@Composable
fun VipPagerItemText(
    textHeight: Dp,
    item: () -> PagerModel
) {
    // The height is fixed at 28dp above the measured text height, so switching pages with shorter
    // strings does not shift the layout.
    Column(Modifier.fillMaxWidth().height(28.dp + textHeight)) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally)
                .padding(horizontal = 20.dp)
                .padding(bottom = 8.dp),
            text = stringResource(item().nameId),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            style = LocalTextStyle.current.copy(
                brush = Brush.linearGradient(
                    0f to Color(0xFFE364FF),
                    0.5f to Color(0xFFFEEFFF),
                    1f to Color(0xFF56A5FF)
                )
            )
        )

        Text(
            modifier = Modifier.padding(horizontal = 20.dp).align(Alignment.CenterHorizontally),
            text = stringResource(item().nameContentId),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 16.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun VipDialogContent(
    onBack: () -> Unit,
    onRestore: () -> Unit
) {
    // The header is placed after the pager, so it draws on top of it and gets its taps first.
    Box {
        VipPagerScreen()
        VipDialogHeader(onBack, onRestore)
    }
}

@Composable
fun VipDialogHeader(onDecline: () -> Unit, onChangeMethod: () -> Unit) {
    Row(
        modifier = Modifier.statusBarsPadding().padding(top = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(16.dp)

        // The clickable comes before the background in the chain, and its ripple is bounded by a
        // 14dp radius. That equals half of the 28dp box.
        Box(
            modifier = Modifier.size(28.dp)
                .clickableWithRipple(radius = 14.dp) { onDecline() }
                .background(Color.Black.copy(alpha = 0.2f), CircleShape)
        ) {
            Image(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier.size(24.dp).align(Alignment.Center),
                contentScale = ContentScale.Inside,
                alpha = 0.6f
            )
        }

        // Takes the free width in the row, pushing the close button to the start and the text
        // button to the end.
        WeightSpace()

        Text(
            text = stringResource(2131952750),
            modifier = Modifier.clip(CircleShape)
                .clickableWithRipple(onClick = onChangeMethod)
                .background(Color.Black.copy(alpha = 0.2f))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 14.sp
        )

        HorizontalSpace(16.dp)
    }
}

@Composable
fun VipPagerImage(item: PagerModel) {
    // An aspect ratio of 1.2857143 is about 9/7, so the box is 7/9 of its width tall. This matches
    // the spacer height computed in VipPagerScreen.
    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1.2857143f)) {
        Image(
            painter = painterResource(item.imageId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // A 100dp band along the bottom fades from transparent into a dark colour, so the image
        // blends into the area beneath it where the text sits.
        Box(
            modifier = Modifier.align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(100.dp)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        1f to Color(0xFF1A171A)
                    )
                )
        )
    }
}
