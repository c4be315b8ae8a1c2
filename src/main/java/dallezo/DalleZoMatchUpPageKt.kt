/*
 * Drives a full-screen match-up overlay. While isMatched is false, it shows a spinning radar and
 * four Lottie scan circles that hop to random spots. Once isMatched is true, a timed run of stages
 * reveals the profile and then calls onDismiss. The isMatched effect moves effectIndexState from
 * -1 through 0..4 to 5 and replays effectProgressState from 0 to 1 for each stage. Every
 * graphicsLayer block reads these two states to pick its scale, alpha or offset for the current
 * stage, and readCount is the single reader of the stage value.
 */
package dallezo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import app.compose.WeightSpacer as ColumnWeightSpacer
import app.compose.WeightSpacer as RowWeightSpacer
import app.compose.dpIntToPx
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random
import app.dallezo.DalleZoManager
import app.theme.AppTypography.montserratFamily as appFontFamily
import dallezo.getResId
import app.intent2.getStringResId

// DalleZoMatchUpPage 动画组件：在随机位置循环播放扩散动画
@Composable
fun BoxScope.DiffuseAnimation(index: Int) {

    // Half the side of the square in which a circle may wander, computed once per instance.
    val scopeWidth = remember { dpIntToPx(105).toFloat() }

    // 在 [-scopeWidth, scopeWidth) 范围内随机取偏移
    val offset = remember {
        // Random.nextInt(n) yields 0..n-1, so subtracting scopeWidth centres the range; if
        // dpIntToPx(105) gave 315, x would lie in [-315, 315).
        val xPosition = Random.nextInt((2 * scopeWidth).toInt()) - scopeWidth * 1.0f
        val yPosition = Random.nextInt((2 * scopeWidth).toInt()) - scopeWidth * 1.0f
        // Kept in state so that assigning a new pair below re-runs the graphicsLayer block that
        // reads it.
        mutableStateOf(xPosition to yPosition)
    }

    // 控制动画启动（用于延迟执行）
    val animationTrigger = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once per instance and only delays the first start.
    LaunchedEffect(Unit) {
        // 动画启动的延迟时间，使动画间隔更加随机
        val randomDelay = index.toLong() * Random.nextInt(80, 300)
        // Index 0 starts at once, while index 3 waits between 240 and 897 ms, because nextInt(80,
        // 300) yields 80..299; this staggers the four circles.
        delay(randomDelay)
        animationTrigger.value = true  // 启动动画
    }

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lt_match_scan_circle))
    // Progress stays at its start until animationTrigger becomes true, then loops from 0 to 1
    // forever.
    val progress by animateLottieCompositionAsState(
        composition,
        isPlaying = animationTrigger.value,
        iterations = LottieConstants.IterateForever
    )

    // 每播放完一轮，换到新的随机位置
    LaunchedEffect(progress) {
        // Keyed on progress, so this check repeats on each new value; near the end of a loop the
        // circle gets a fresh spot, so its next loop plays elsewhere.
        if (progress > 0.99f) {
            val xPosition = Random.nextInt((2 * scopeWidth).toInt()) - scopeWidth
            val yPosition = Random.nextInt((2 * scopeWidth).toInt()) - scopeWidth
            offset.value = xPosition to yPosition
        }
    }

    // Layout centres the circle in the parent Box, and graphicsLayer then shifts only its drawing,
    // so moving it never changes layout.
    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = Modifier
            .align(Alignment.Center)
            .graphicsLayer {
                translationX = offset.value.first
                translationY = offset.value.second
            }
            .size(80.dp, 80.dp)
    )

}


/**
 * With isMatched true and no interruption, stages start at 0, 850, 1700, 2550 and 3400 ms, and
 * onDismiss runs at about 4750 ms.
 */
@Composable
fun DalleZoMatchUpPage(isMatched: Boolean, onDismiss: () -> Unit) {
    // 雷达旋转动画
    val loadingAnimation = remember { Animatable(0f) }
    // 当前阶段内的动画进度
    val effectProgressState = remember { mutableStateOf(0f) }
    // 当前动画阶段，-1 表示尚未开始
    val effectIndexState = remember { mutableStateOf(-1) }

    // 用于管理动画协程的 CoroutineScope
    val coroutineScope = rememberCoroutineScope()

    // 匹配成功后依次推进各阶段动画，全部结束后关闭页面
    LaunchedEffect(isMatched) {
        // A false value leaves the stage unchanged; any change of isMatched cancels this effect
        // and starts it again.
        if (!isMatched) return@LaunchedEffect
        while (readCount(effectIndexState) <= 4) {
            // Only on the first pass: enter stage 0 at once, without the 850 ms wait.
            if (readCount(effectIndexState) == -1) {
                effectIndexState.value = 0
                effectProgressState.value = 0f
                // The progress animation is launched in the composable's scope, so it runs while
                // this loop sleeps; animate uses its default spec.
                coroutineScope.launch {
                    animate(0f, 1f) { value, _ -> effectProgressState.value = value }
                }
                // Jumps straight back to the loop check, which now sees stage 0 and goes on to the
                // timed steps.
                continue
            }
            // Each later stage begins 850 ms after the one before; the step at 4250 ms sets the
            // stage to 5, and the loop condition then fails.
            delay(850)
            effectIndexState.value = readCount(effectIndexState) + 1
            // The progress is reset before the new animation starts, so the layers for the new
            // stage begin from 0.
            effectProgressState.value = 0f
            coroutineScope.launch {
                animate(0f, 1f) { value, _ -> effectProgressState.value = value }
            }
        }
        // Stage 5 holds the final frame for 500 ms before the page closes.
        delay(500)
        onDismiss()
    }

    // Radar spin: the value runs linearly from 0 to 1 each second and restarts, and it becomes
    // 0..360 degrees in the radar layer. This call suspends until stop() ends it.
    LaunchedEffect(Unit) {
        loadingAnimation.animateTo(
            1f,
            infiniteRepeatable(tween(durationMillis = 1000, easing = LinearEasing), RepeatMode.Restart)
        )
    }

    // 进入第一阶段后停止雷达旋转
    LaunchedEffect(readCount(effectIndexState)) {
        // Keyed on the stage, so it checks again at each change; from stage 1 on the radar stops
        // turning while it shrinks.
        if (readCount(effectIndexState) >= 1) {
            loadingAnimation.stop()
        }
    }

    // 整个界面的布局
    Column(
        modifier = Modifier.background(Color(0xE6000000))
    ) {
        // Weights 1, 0.33 and 2.12 split the free height above the title, between the title and
        // the radar area, and below that area.
        ColumnWeightSpacer(1f)
        Row {
            // Weights 5 and 4 split the free width on either side of the title group.
            RowWeightSpacer(5f)
            Image(
                painter = painterResource(R.drawable.icon_lt_mutch_scan_star),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // The clip leaves a 32dp-high window. During stage 2 the contents slide up by 32dp, so
            // the first title leaves and the second moves in, and from stage 3 they stay shifted.
            Column(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .clip(RectOutlineProvider())
                    .graphicsLayer {
                        if (readCount(effectIndexState) == 2) {
                            // Example: at progress 0.5 the column is raised by half of 32dp.
                            translationY = -(effectProgressState.value * dpIntToPx(32))
                        } else if (readCount(effectIndexState) < 2) {
                            translationY = 0f
                        } else {
                            translationY = -dpIntToPx(32).toFloat()
                        }
                    }
            ) {
                GradientText()
                GradientText(Modifier.padding(top = 2.dp), 2131952262)
            }
            // TranslateLayer lowers this star by 16dp in drawing only.
            Image(
                painter = painterResource(R.drawable.icon_lt_mutch_scan_star),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .graphicsLayer(TranslateLayer)
                    .size(31.dp)
            )
            RowWeightSpacer(4f)
        }
        ColumnWeightSpacer(0.33f)
        Box(modifier = Modifier.fillMaxWidth()) {
            // This empty 210dp box gives the outer Box its size even when neither the radar nor
            // the profile is shown.
            Box(modifier = Modifier.align(Alignment.Center).size(210.dp))
            // The radar is composed only in stages -1 to 1 and leaves composition from stage 2.
            if (readCount(effectIndexState) <= 1) {
                Image(
                    painter = painterResource(R.drawable.icon_lt_match_scan_radar),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(210.dp)
                        .graphicsLayer {
                            // Reading the animated values inside the layer block updates only the
                            // layer each frame, without recomposing the page.
                            rotationZ = loadingAnimation.value * 360
                            if (readCount(effectIndexState) == 1) {
                                // In stage 1 the radar shrinks from full size to nothing as the
                                // progress goes from 0 to 1.
                                scaleX = 1f - effectProgressState.value
                                scaleY = 1f - effectProgressState.value
                            } else {
                                scaleX = 1f
                                scaleX = 1f
                            }
                        }
                )
            }
            // When matched, the stars and the profile replace the scan circles; otherwise only the
            // circles show.
            if (isMatched) {
                Row {
                    RowWeightSpacer(1f)
                    Image(
                        painter = painterResource(R.drawable.icon_lt_mutch_scan_star),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 64.dp)
                            .graphicsLayer {
                                // The top star grows and fades in over stage 4. Before stage 4 it
                                // is fully hidden.
                                if (readCount(effectIndexState) == 4) {
                                    alpha = effectProgressState.value
                                    scaleX = effectProgressState.value
                                    scaleY = effectProgressState.value
                                } else if (readCount(effectIndexState) < 4) {
                                    alpha = 0f
                                    scaleX = 0f
                                    scaleY = 0f
                                }
                            }
                            .padding(top = 10.dp)
                            .size(27.dp)
                    )
                    // Weights 1, 1.287 and 1.425 space the two small stars across the width.
                    RowWeightSpacer(1.287f)
                    Image(
                        painter = painterResource(R.drawable.icon_lt_mutch_scan_star),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Bottom)
                            .padding(top = 150.dp)
                            .size(19.dp)
                            .graphicsLayer {
                                // Same grow-and-fade as the top star, but one stage earlier.
                                if (readCount(effectIndexState) == 3) {
                                    alpha = effectProgressState.value
                                    scaleX = effectProgressState.value
                                    scaleY = effectProgressState.value
                                } else if (readCount(effectIndexState) < 3) {
                                    alpha = 0f
                                    scaleX = 0f
                                    scaleY = 0f
                                }
                            }
                    )
                    RowWeightSpacer(1.425f)
                }
                // The profile block shares the radar's 210dp area, anchored at its bottom centre.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .size(210.dp)
                ) {
                    // If no profile is set, a default ProfileInfoMsg supplies the indexes; only
                    // its third and fourth components are used here.
                    val profileInfo = DalleZoManager.profileInfo ?: ProfileInfoMsg()
                    val (_, _, nicknameIndex, photoIndex) = profileInfo
                    // A photoIndex above -1 selects the drawable named icon_lt_profile_photo_ plus
                    // the index by name lookup; otherwise the fixed photo 0 is used.
                    Image(
                        painter = painterResource(
                            if (photoIndex > -1) getResId("icon_lt_profile_photo_$photoIndex", "drawable")
                            else R.drawable.icon_lt_profile_photo_0
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 46.dp)
                            .size(91.dp)
                            .graphicsLayer {
                                // Stage 0 grows the photo to about 0.385, and stage 1 holds it
                                // there. Stage 2 adds up to 56/91, so at progress 1 the scale is
                                // 0.3846 + 0.6154, or about 1.0. Stage -1 keeps it hidden, and
                                // from stage 3 no branch sets the scale.
                                if (readCount(effectIndexState) == 0) {
                                    scaleX = effectProgressState.value * 0.3846154f
                                    scaleY = effectProgressState.value * 0.3846154f
                                } else if (readCount(effectIndexState) == 2) {
                                    scaleX = effectProgressState.value * 56f / 91 + 0.3846154f
                                    scaleY = effectProgressState.value * 56f / 91 + 0.3846154f
                                } else if (readCount(effectIndexState) == 1) {
                                    scaleX = 0.3846154f
                                    scaleY = 0.3846154f
                                } else if (readCount(effectIndexState) < 0) {
                                    scaleX = 0f
                                    scaleY = 0f
                                }
                                // Scaling pivots on the bottom centre, so the photo grows upward
                                // from its bottom edge.
                                transformOrigin = TransformOrigin(0.5f, 1f)
                            }
                    )
                    // Both texts are composed only from stage 2 on, and they fade and scale in
                    // with that stage's progress.
                    if (readCount(effectIndexState) >= 2) {
                        Text(
                            text = stringResource(2131953126),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 22.dp)
                                .graphicsLayer {
                                    if (readCount(effectIndexState) == 2) {
                                        alpha = effectProgressState.value
                                        scaleX = effectProgressState.value
                                        scaleY = effectProgressState.value
                                        transformOrigin = TransformOrigin(0.5f, 1f)
                                    } else if (readCount(effectIndexState) < 2) {
                                        alpha = 0f
                                        scaleX = 0f
                                        scaleY = 0f
                                    }
                                }
                                .padding(top = 14.dp),
                            color = Color(0x66FFFFFF),
                            fontSize = 14.sp,
                            fontFamily = appFontFamily
                        )
                        // A nicknameIndex above -1 selects the string named lt_nickname_ plus the
                        // index; otherwise a fixed fallback string resource is used.
                        Text(
                            text = stringResource(
                                if (nicknameIndex > -1) getStringResId("lt_nickname_$nicknameIndex") else 2131952225
                            ),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .graphicsLayer {
                                    if (readCount(effectIndexState) == 2) {
                                        alpha = effectProgressState.value
                                        scaleX = effectProgressState.value
                                        scaleY = effectProgressState.value
                                        transformOrigin = TransformOrigin(0.5f, 1f)
                                    } else if (readCount(effectIndexState) < 2) {
                                        alpha = 0f
                                        scaleX = 0f
                                        scaleY = 0f
                                    }
                                },
                            color = Color.White,
                            fontSize = 16.sp,
                            fontFamily = appFontFamily
                        )
                    }
                }
            } else {
                // Each circle gets its own index, which sets its start delay; all four leave
                // composition as soon as isMatched is true.
                for (index in 0 until 4) {
                    DiffuseAnimation(index)
                }
            }
        }
        ColumnWeightSpacer(2.12f)
    }
}

// 读取当前动画阶段
fun readCount(countState: MutableState<Int>): Int {
    // A plain state read; where it is called decides whether Compose tracks it in composition or
    // only in a layer block.
    return countState.value
}

// 渐变色标题文字
@Composable
fun GradientText(
    modifier: Modifier = Modifier,
    textRes: Int = 2131952711,
) {
    // Both title lines use this; the callers pass a Modifier for spacing and may pass another
    // string resource.
    val text = stringResource(textRes)

    // The gradient runs pink to white to pink across the text's width, and the text is centred,
    // bold and 24sp.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            brush = Brush.horizontalGradient(
                0f to Color(0xFFFAC2FF),
                0.5f to Color.White,
                1f to Color(0xFFFABDFF)
            ),
            fontSize = 24.sp,
            fontWeight = FontWeight.W700,
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center
        )
    )
}
