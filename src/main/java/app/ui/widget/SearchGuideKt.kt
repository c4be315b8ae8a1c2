/*
 * Draws a step-by-step guide over the home screen. The screen is dimmed, and a rounded hole is cut
 * around the bounds the view model holds for the current step. A pointer, a text card and a next
 * button sit below the hole. GuideOverlay reads the step from tabState.value and picks the bounds
 * and text by that index. The button click advances the step, or sets it to -1, which removes the
 * overlay.
 */
package app.ui.widget

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AnalyticsEvents
import app.compose.CommonButton
import app.compose.dpIntToPx
import app.compose.noIndicationClickable
import app.compose.pxToDpRounded
import app.home.HomeViewModel
import app.theme.AppTypography
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R

/**
 * Lays out a gradient bar and flipped arrow near the top end, and below them a 215dp card with the
 * step text and a button showing count/total.
 */
@Composable
fun GuideNextButton(
    modifier: Modifier,
    count: Int,
    total: Int,
    index: Int,
    height: Dp,
    onClick: () -> Unit
) {
    Box(modifier) {
        // End padding is half of height (at most 36dp) minus 7dp, never below zero: 20dp gives
        // 3dp, 50dp gives 29dp and 10dp gives 0dp.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = ((if (height <= 36.dp) height / 2 else 36.dp) - 7.dp).coerceAtLeast(0.dp))
                .graphicsLayer { translationX = 2.0f },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier
                    .size(3.dp, 62.dp)
                    .graphicsLayer { translationX = 4.0f }
                    .background(Brush.verticalGradient(0.0f to Color(16652470), 1.0f to Color(0xFFFF2B74)))
            )
            Image(
                painter = painterResource(R.drawable.icon_search_online_guide_arrow),
                contentDescription = null,
                modifier = Modifier.graphicsLayer { rotationZ = 180.0f },
                colorFilter = ColorFilter.tint(Color(0xFFFF21CC))
            )
        }
        Column(
            modifier = Modifier
                .padding(top = 72.dp)
                .width(215.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.horizontalGradient(0.0f to Color(0xFFFF22CD), 1.0f to Color(0xFFFE11A4)))
                .padding(12.dp)
        ) {
            Text(
                text = stringResource(index),
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = AppTypography.fontFamily
            )
            // When count equals total, the other label is used, so the last step reads
            // differently; "(count/total)" is then appended.
            CommonButton(
                text = "${stringResource(if (count == total) 2131952494 else 2131952449)} ($count/$total)",
                textColor = Color.White,
                backgroundColor = Color(0xFFFF2A74),
                fontSize = 12.sp,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                onClick = { onClick() }
            )
        }
    }
}

@Composable
fun GuideOverlay(viewModel: HomeViewModel) {
    // A negative step shows nothing; getOrNull also yields null for a step past the end of
    // stateList.
    if (viewModel.tabState.value >= 0) {
        val imageSource = viewModel.stateList?.getOrNull(viewModel.tabState.value)?.value
        if (imageSource != null) {
            // Keyed on Unit, so it is set up once per showing; when the step drops to -1 or the
            // bounds turn null, this branch leaves composition and onDispose runs.
            DisposableEffect(Unit) {
                onDispose {
                    SkipReporter(viewModel).dispose()
                }
            }
            // Indexed directly by tabState.value, so valid steps are 0 to 2.
            val list = remember { listOf(2131952768, 2131952112, 2131952111) }
            val fillPaint = remember {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = Color(0xCC000000).toArgb()
                }
            }
            val clearPaint = remember {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
            }
            // Remembered with the first shown step's bounds, so later steps keep a gradient from 0
            // to that step's right edge, mirrored beyond it.
            val gradientPaint = remember {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    strokeWidth = dpIntToPx(4).toFloat()
                    style = Paint.Style.STROKE
                    shader = LinearGradient(
                        0.0f, 0.0f, imageSource.right, 0.0f,
                        Color(0xFFD203FF).toArgb(), Color(0xFFFF2B74).toArgb(),
                        Shader.TileMode.MIRROR
                    )
                }
            }
            Box(Modifier.noIndicationClickable {}) {
                Canvas(Modifier.fillMaxSize()) {
                    val canvas = drawContext.canvas.nativeCanvas
                    // Dim the whole screen, then punch a hole around the highlighted element.
                    val layer = canvas.saveLayer(
                        0.0f, 0.0f,
                        ScreenUtils.getRealScreenWidth().toFloat(), ScreenUtils.getRealScreenHeight().toFloat(),
                        fillPaint
                    )
                    // The dim goes into the offscreen layer, so the CLEAR round rect erases only
                    // these pixels; restoreToCount then composites the layer, leaving the content
                    // beneath visible through the hole.
                    canvas.drawRect(
                        0.0f, 0.0f,
                        ScreenUtils.getRealScreenWidth().toFloat(), ScreenUtils.getRealScreenHeight().toFloat(),
                        fillPaint
                    )
                    // Step 0 keeps the full width but moves the top up 6dp and the bottom up 2dp;
                    // other steps shrink 2dp per side. With bounds 100,200,300,260 and 1dp as 2px,
                    // step 0 gives 100,188,300,256 and the others give 104,204,296,256.
                    val rect = if (viewModel.tabState.value == 0) {
                        RectF(
                            imageSource.left,
                            imageSource.top - dpIntToPx(6).toFloat(),
                            imageSource.right,
                            imageSource.bottom - dpIntToPx(2).toFloat()
                        )
                    } else {
                        val inset = dpIntToPx(2).toFloat()
                        RectF(
                            imageSource.left + inset,
                            imageSource.top + inset,
                            imageSource.right - inset,
                            imageSource.bottom - inset
                        )
                    }
                    canvas.drawRoundRect(rect, dpIntToPx(24).toFloat(), dpIntToPx(24).toFloat(), clearPaint)
                    canvas.restoreToCount(layer)
                    // Stroked after restoring, outside the layer, so the clear paint cannot erase
                    // it.
                    canvas.drawRoundRect(rect, dpIntToPx(24).toFloat(), dpIntToPx(24).toFloat(), gradientPaint)
                }
                val screenWidth = ScreenUtils.getRealScreenWidth().toFloat()
                // Distance from the screen's right edge to the centre of the bounds: 1080px wide
                // with bounds 100 to 300 gives 880px. The outer end padding is that distance minus
                // 36dp, or a third of it at 36dp or less (440dp gives 404dp, 30dp gives 10dp).
                val endOffset = pxToDpRounded(
                    screenWidth - imageSource.left - (imageSource.right - imageSource.left) / 2
                ).dp
                val topOffset = pxToDpRounded(imageSource.bottom).dp
                // With the extra step the guide starts at 0, so count is step+1 of 3; otherwise it
                // starts at 1 and count is the step itself of 2.
                GuideNextButton(
                    modifier = Modifier
                        .padding(
                            top = topOffset,
                            end = if (endOffset > 36.dp) endOffset - 36.dp else endOffset / 3
                        )
                        .align(Alignment.TopEnd),
                    count = if (viewModel.hasExtraStep()) viewModel.tabState.value + 1 else viewModel.tabState.value,
                    total = if (viewModel.hasExtraStep()) 3 else 2,
                    index = list[viewModel.tabState.value],
                    height = endOffset,
                    onClick = {
                        if (viewModel.tabState.value == 2) {
                            // Step 2 is last in both modes; -1 fails the check at the top, so the
                            // overlay leaves composition.
                            viewModel.tabState.value = -1
                            AnalyticsEvents.oldGuid("next", "3")
                        } else {
                            viewModel.tabState.value = viewModel.tabState.value + 1
                            // Sent after incrementing, so leaving step 0 reports "1" and leaving
                            // step 1 reports "2".
                            AnalyticsEvents.oldGuid("next", viewModel.tabState.value.toString())
                        }
                    }
                )
            }
        }
    }
}

/**
 * Whether the home guide has its extra first step: checkNewStyleGuide starts it there (step 0, three
 * steps) while the library is still loading, and at step 1 (two steps) otherwise.
 */
internal fun HomeViewModel.hasExtraStep(): Boolean = isLoading()
