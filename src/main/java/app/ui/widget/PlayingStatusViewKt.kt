/*
 * Draws a playing indicator: three bars, each 2 dp wide, centered on a dimmed backdrop with
 * rounded corners, their heights driven by one remembered ValueAnimator. The heights are
 * remembered MutableState<Dp> values that WaveAnimationListener writes on each animator frame, so
 * reading them in the bar sizes makes the bars redraw. A LaunchedEffect keyed on isPlaying pauses
 * or resumes that animator. A DisposableEffect keyed on Unit builds an AnimatorCanceller over the
 * animator state once, on entering composition, and Compose disposes it when the view leaves.
 */
package app.ui.widget

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.getCurrentAdStyle as currentAdStyle
import theme.currentTextStyle
import theme.isDarkTheme
import app.compose.VerticalSpacer

@Composable
fun PlayingStatusView(isPlaying: Boolean, composer: Composer = currentComposer, changed: Int = 0) {
    var dirty = changed
    val startRestartGroup = composer
    // When the caller leaves the bits for isPlaying unset, composer.changed fills them in: 4 if
    // isPlaying differs from the previous composition, 2 if it is the same.
    if ((changed and 14) == 0) {
        dirty = (if (startRestartGroup.changed(isPlaying)) 4 else 2) or changed
    }
    // For example, changed = 0 with an unchanged isPlaying gives dirty = 2, so 2 and 11 == 2
    // holds. If the composer is also skipping, the whole body is skipped and the last drawn bars
    // stay as they were.
    if ((dirty and 11) == 2 && startRestartGroup.skipping) {
        startRestartGroup.skipToGroupEnd()
    } else {
        // Heights of the three bars, driven by the animator below
        startRestartGroup.startReplaceGroup(-98239023)
        // rememberedValue returns Composer.Empty only before a value is stored, so each height
        // state is created once and survives recompositions. The starting values of 6, 12 and 18
        // dp make the bars uneven from the first frame.
        var cachedFirstHeight: Any? = startRestartGroup.rememberedValue()
        val empty = Composer.Empty
        if (cachedFirstHeight == empty) {
            cachedFirstHeight = mutableStateOf(androidx.compose.ui.unit.Dp(6f))
            startRestartGroup.updateRememberedValue(cachedFirstHeight)
        }
        @Suppress("UNCHECKED_CAST")
        val firstBarHeight = cachedFirstHeight as MutableState<Dp>
        startRestartGroup.endReplaceGroup()
        startRestartGroup.startReplaceGroup(-98237326)
        var cachedSecondHeight: Any? = startRestartGroup.rememberedValue()
        if (cachedSecondHeight == empty) {
            cachedSecondHeight = mutableStateOf(androidx.compose.ui.unit.Dp(12f))
            startRestartGroup.updateRememberedValue(cachedSecondHeight)
        }
        @Suppress("UNCHECKED_CAST")
        val secondBarHeight = cachedSecondHeight as MutableState<Dp>
        startRestartGroup.endReplaceGroup()
        startRestartGroup.startReplaceGroup(-98235598)
        var cachedThirdHeight: Any? = startRestartGroup.rememberedValue()
        if (cachedThirdHeight == empty) {
            cachedThirdHeight = mutableStateOf(androidx.compose.ui.unit.Dp(18f))
            startRestartGroup.updateRememberedValue(cachedThirdHeight)
        }
        @Suppress("UNCHECKED_CAST")
        val thirdBarHeight = cachedThirdHeight as MutableState<Dp>
        startRestartGroup.endReplaceGroup()
        startRestartGroup.startReplaceGroup(-98233293)
        var cachedAnimator: Any? = startRestartGroup.rememberedValue()
        if (cachedAnimator == empty) {
            // Runs from 0 to 1 over 300 ms. Repeat mode 2 is ValueAnimator.REVERSE and count -1 is
            // INFINITE, so it swings back and forth without end. Because it starts here, it runs
            // from the first composition whatever isPlaying is.
            val valueAnimatorOfFloat: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            valueAnimatorOfFloat.setDuration(300L)
            valueAnimatorOfFloat.setRepeatMode(2)
            valueAnimatorOfFloat.setRepeatCount(-1)
            valueAnimatorOfFloat.setInterpolator(LinearInterpolator())
            // The listener gets the same three state objects the bars read, so its writes reach
            // the drawn heights.
            valueAnimatorOfFloat.addUpdateListener(
                WaveAnimationListener(
                    firstBarHeight,
                    secondBarHeight,
                    thirdBarHeight
                )
            )
            valueAnimatorOfFloat.start()
            // Wrapped in a state so the effect and the dispose factory read the animator through
            // animatorState.
            cachedAnimator = mutableStateOf(valueAnimatorOfFloat)
            startRestartGroup.updateRememberedValue(cachedAnimator)
        }
        val animatorState = cachedAnimator as MutableState<*>
        startRestartGroup.endReplaceGroup()
        val effectKey: Any = isPlaying
        startRestartGroup.startReplaceGroup(-98210388)
        // Bit value 4 means isPlaying changed. The lambda is then rebuilt so it captures the new
        // value, since a cached lambda would still hold the old one. Example: true to false
        // rebuilds it with false, and the effect restarts and calls pause(). On a first
        // composition with true, resume() on an animator that is not paused does nothing, so it
        // keeps running.
        val isPlayingChanged: Boolean = (dirty and 14) == 4
        var cachedEffect: Any? = startRestartGroup.rememberedValue()
        if (isPlayingChanged || cachedEffect == empty) {
            // Pauses or resumes the bars whenever the playing state changes
            val playingEffect: suspend (kotlinx.coroutines.CoroutineScope) -> Unit = {
                if (isPlaying) {
                    (animatorState.value as ValueAnimator).resume()
                } else {
                    (animatorState.value as ValueAnimator).pause()
                }
            }
            cachedEffect = playingEffect
            startRestartGroup.updateRememberedValue(cachedEffect)
        }
        @Suppress("UNCHECKED_CAST")
        val effect = cachedEffect as suspend (kotlinx.coroutines.CoroutineScope) -> Unit
        startRestartGroup.endReplaceGroup()
        // A change of key cancels the running effect and launches the current lambda again.
        LaunchedEffect(effectKey, effect)
        startRestartGroup.startReplaceGroup(-98207569)
        var cachedDispose: Any? = startRestartGroup.rememberedValue()
        if (cachedDispose == empty) {
            // Created once. With the Unit key, DisposableEffect calls it a single time, and the
            // returned object is disposed when the view leaves composition.
            val disposeFactory: (DisposableEffectScope) -> AnimatorCanceller = { AnimatorCanceller(animatorState) }
            cachedDispose = disposeFactory
            startRestartGroup.updateRememberedValue(cachedDispose)
        }
        @Suppress("UNCHECKED_CAST")
        val disposeEffect = cachedDispose as (DisposableEffectScope) -> AnimatorCanceller
        startRestartGroup.endReplaceGroup()
        DisposableEffect(Unit, disposeEffect)
        startRestartGroup.startReplaceGroup(-98205018)
        // In dark theme the bars are white. Otherwise they follow the current text style's color.
        val textColor: Color = if (isDarkTheme()) Color.White else currentTextStyle().color
        startRestartGroup.endReplaceGroup()
        // Plain Modifier used as the base for each bar's fixed slot.
        val modifier = Modifier
        // The backdrop's corners are the covers' (the cover style's radius).
        val modifierC = Modifier.fillMaxSize().background(
            Color.Black.copy(alpha = 0.6f),
            RoundedCornerShape(currentAdStyle().RADIUS_M)
        )
        val topStart = Alignment.TopStart
        // The outer box fills its parent, and the row of bars is centered inside it.
        Box(modifierC, topStart) {
            val rowModifier = Modifier.align(Alignment.Center)
            Row(rowModifier) {
                // Each bar sits in a fixed 2 × 18 slot, so the row keeps its size while heights animate.
                val barWidth = 2f
                val barMaxHeight = 18f
                // Each slot is fixed at 2 × 18 dp, so it matches the tallest starting height.
                val modifierM3 = modifier.size(barWidth.dp, barMaxHeight.dp)
                Box(modifierM3, topStart) {
                    val bottomStart = Alignment.BottomStart
                    // Aligned to the slot's bottom, so a bar grows and shrinks upward from a
                    // shared baseline.
                    val barAlignModifier = Modifier.align(bottomStart)
                    val circleShape = CircleShape
                    // CircleShape rounds the ends of each thin bar.
                    Box(
                        barAlignModifier.background(textColor, circleShape).size(
                            barWidth.dp,
                            firstBarHeight.value
                        )
                    )
                }
                val barSpacing = 4f
                VerticalSpacer(barSpacing)
                val modifierM4 = modifier.size(barWidth.dp, barMaxHeight.dp)
                Box(modifierM4, topStart) {
                    Box(
                        Modifier.align(Alignment.BottomStart).background(textColor, CircleShape).size(
                            barWidth.dp,
                            secondBarHeight.value
                        )
                    )
                }
                VerticalSpacer(barSpacing)
                val modifierM5 = modifier.size(barWidth.dp, barMaxHeight.dp)
                Box(modifierM5, topStart) {
                    Box(
                        Modifier.align(Alignment.BottomStart).background(textColor, CircleShape).size(
                            barWidth.dp,
                            thirdBarHeight.value
                        )
                    )
                }
            }
        }
    }
}
