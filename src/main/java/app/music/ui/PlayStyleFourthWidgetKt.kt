/*
 * Draws a music player style as a full-screen layered backdrop plus a centered turntable whose
 * platter and cover spin while playback is on. Both composables read the same resource map from
 * PlayerThemes.getStyleResources(3), keyed by names such as "bg", "plate" and "slider", and pass
 * an empty string for a missing key. In the center view, a LaunchedEffect keyed on the playing
 * flag drives one Animatable through animateProgress and stops it on pause, so the next start
 * resumes from the held angle. All center sizes are design dp values multiplied by one
 * screen-derived scale.
 */
package app.music.ui

import android.graphics.BitmapFactory
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.compose.RFImage
import app.compose.ThemeResCoverImage
import app.compose.WeightSpacer
import app.dallezo.PlayerThemes
import app.theme.currentTextStyle as themeColors
import com.raldanor.base.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun PlayStyleFourthBackground() {
    // The resource map is fetched once and kept across recompositions of this composable.
    val param = remember { PlayerThemes.getStyleResources(3) }
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        //背景
        ThemeResCoverImage(
            res = param["bg"] ?: "",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            imageModifier = Modifier.fillMaxSize(),
            placeholderRes = -1,
            crossfade = false,
        )
        //背景线条
        ThemeResCoverImage(
            res = param["line"] ?: "",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxHeight(),
            imageModifier = Modifier.fillMaxHeight(),
            placeholderRes = -1,
            crossfade = false,
        )
        // The same line image is drawn again at the right edge, mirrored so the two edges are
        // symmetric.
        ThemeResCoverImage(
            res = param["line"] ?: "",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .fillMaxHeight()
                .graphicsLayer {
                    // A negative horizontal scale flips the image left to right about its own
                    // center.
                    scaleX = -1f
                },
            imageModifier = Modifier.fillMaxHeight(),
            placeholderRes = -1,
            crossfade = false,
        )
        //顶部
        ThemeResCoverImage(
            res = param["top"] ?: "",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
            imageModifier = Modifier.fillMaxWidth(),
            placeholderRes = -1,
            crossfade = false,
        )
        //背景遮罩
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to Color.Black.copy(alpha = 0.5f),
                        1.0f to Color.Transparent

                    )
                )
        )
        //背景遮罩
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(315.dp)
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to Color.Transparent,
                        1.0f to Color.Black.copy(alpha = 0.6f)

                    )
                )
        )
    }
}

@Composable
fun PlayStyleFourthCenter(
    cover: String,
    isPlaying: () -> Boolean
) {
    // Fetched once, so a change in the style resources is not picked up until this composable
    // leaves and re-enters composition.
    val param = remember { PlayerThemes.getStyleResources(3) }
    // Holds the platter rotation in degrees; it lives across recompositions so a pause keeps the
    // angle reached.
    val anim = remember {
        Animatable(0f)
    }
    val scope = rememberCoroutineScope()

    // Gives an empty string for a missing key so each image call gets a non-null resource.
    fun getOrEmpty(key: String): String {
        return param[key] ?: ""
    }
    // The effect restarts whenever the playing flag changes: true starts a spin from the current
    // angle, false stops the running animation and leaves its value where it is.
    LaunchedEffect(isPlaying()) {
        withContext(Dispatchers.IO) {
            if (isPlaying()) {
                //从上次的角度开始动画
                val startAngle = anim.value
                animateProgress(anim, scope, startAngle)
            } else {
                anim.stop()
            }
        }
    }
    // The screen width, less 36 dp of margin on each side in pixels, divided by 288 dp in pixels;
    // for a 1080-pixel width at density 3 this is (1080 − 216) / 864 = 1, so the 288-unit box
    // fills the width between the margins.
    val scale = LocalDensity.current.run { (ScreenUtils.getScreenWidth() - 36.dp.toPx() * 2) / 288.dp.toPx() }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        WeightSpacer(0.7f)
        // Every child below is sized and padded in multiples of this scale so the layout keeps its
        // proportions on any width.
        Box(
            modifier = Modifier
                .size((288 * scale).dp),
        ) {
            ThemeResCoverImage(
                res = getOrEmpty("widget"),
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.fillMaxSize(),
                imageModifier = Modifier.fillMaxSize(),
                placeholderRes = -1,
                crossfade = false,
            )
            // Only this inner box rotates, so the platter and the cover spin together while the
            // frame and arm images stay fixed.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer {
                        rotationZ = anim.value
                    }
            ) {
                ThemeResCoverImage(
                    res = getOrEmpty("plate"),
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .size((224 * scale).dp),
                    imageModifier = Modifier.fillMaxSize(),
                    placeholderRes = -1,
                    crossfade = false,
                )
                // The cover is clipped to a circle at 108 units, inside the 224-unit platter.
                RFImage(
                    model = cover,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size((108 * scale).dp)
                        .clip(CircleShape),
                    placeholder = themeColors().coverPlaceholder
                )
            }
            // Moves linearly to 20 degrees over 300 ms when playback starts and back to 0 when it
            // stops.
            val slideAnim = animateFloatAsState(
                targetValue = if (isPlaying()) 20f else 0f,
                animationSpec = tween(300, easing = LinearEasing),
                label = "slideAnim"
            )
            //图片解码失败时不绘制
            runCatching {
                // Decoded once and kept; BitmapFactory.decodeFile returns null when the file
                // cannot be decoded, and then the Canvas is skipped.
                val image = remember { BitmapFactory.decodeFile(getOrEmpty("slider"))?.asImageBitmap() }
                if (image != null) Canvas(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = (60 * scale).dp, end = (2 * scale).dp)
                        .size((45 * scale).dp, (176 * scale).dp)
                ) {
                    // The pivot is the top center of the canvas, so the image swings about its top
                    // edge by the slide angle.
                    rotate(slideAnim.value, pivot = Offset(size.width / 2, 0f)) {
                        drawImage(
                            image,
                            dstSize = IntSize(size.width.toInt(), size.height.toInt())
                        )
                    }
                }
            }
            // This image and the next share position and size; opposite alpha values show only
            // this one while playing and only the next one while paused.
            ThemeResCoverImage(
                res = getOrEmpty("widget2"),
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = (15 * scale).dp, end = (6 * scale).dp)
                    .size((58 * scale).dp)
                    .alpha(if (isPlaying()) 1f else 0f),
                imageModifier = Modifier.fillMaxSize(),
                placeholderRes = -1,
                crossfade = false,
            )
            ThemeResCoverImage(
                res = getOrEmpty("widget1"),
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = (15 * scale).dp, end = (6 * scale).dp)
                    .size((58 * scale).dp)
                    .alpha(if (isPlaying()) 0f else 1f),
                imageModifier = Modifier.fillMaxSize(),
                placeholderRes = -1,
                crossfade = false,
            )
        }
        WeightSpacer(1.0f)
    }
}

/**
 * Animates from startAngle to 360 degrees at a constant rate of one full turn per 20 seconds.
 */
suspend fun animateProgress(
    anim: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    startAngle: Float
) {
    // Jumps to the start angle before animating so the tween begins exactly there.
    anim.snapTo(startAngle)
    // The duration scales with the angle left: starting at 90 degrees gives (270 / 360) × 20000 =
    // 15000 ms. The block passed in is called on every animation frame.
    anim.animateTo(
        //按剩余角度计算时长
        360f, animationSpec = tween(((360f - startAngle) / 360f * 20000).toInt(),
            easing = LinearEasing
        ),
        block = AnimateToFullRotation(anim, scope)
    )
}
