package app.ui.widget

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.compose.runtime.d_2
import androidx.compose.runtime.h3_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.k2_2
import androidx.compose.runtime.m0_2
import androidx.compose.runtime.p0_2
import androidx.compose.runtime.r1_2
import androidx.compose.runtime.w1_2
import theme.currentAdStyle
import theme.currentTextStyle
import theme.isDarkTheme
import ads.mintegral.VerticalSpacer

fun PlayingStatusView(isPlaying: Boolean, composer: i_2, changed: Int) {
    var dirty = changed
    val startRestartGroup: j_2 = composer.i(1721586983)
    // The low bits of changed carry isPlaying's state. 0 means unknown, so isPlaying is compared
    // here and recorded as 4 when changed or 2 when the same.
    if ((changed and 14) == 0) {
        dirty = (if (startRestartGroup.a(isPlaying)) 4 else 2) or changed
    }
    // When isPlaying is known unchanged and the composer allows skipping, none of the body runs.
    if ((dirty and 11) == 2 && startRestartGroup.j()) {
        startRestartGroup.B()
    } else {
        // Heights of the three bars, driven by the animator below
        startRestartGroup.K(-98239023)
        // Each cached slot holds the empty marker only on first composition. The value stored then
        // is reused on every recomposition.
        var cachedFirstHeight: Any? = startRestartGroup.v()
        val empty = i_2.a_2.a
        if (cachedFirstHeight == empty) {
            // The three bars start at 6, 12 and 18, so they are staggered from the first frame. 18
            // equals barMaxHeight, so the third bar starts full.
            cachedFirstHeight = h3_2.h(y2.f_2(6f))
            startRestartGroup.p(cachedFirstHeight)
        }
        val firstBarHeight = cachedFirstHeight as r1_2<*>
        var cachedSecondHeight: Any? = w1_2.a(startRestartGroup, false, -98237326)
        if (cachedSecondHeight == empty) {
            cachedSecondHeight = h3_2.h(y2.f_2(12f))
            startRestartGroup.p(cachedSecondHeight)
        }
        val secondBarHeight = cachedSecondHeight as r1_2<*>
        var cachedThirdHeight: Any? = w1_2.a(startRestartGroup, false, -98235598)
        if (cachedThirdHeight == empty) {
            cachedThirdHeight = h3_2.h(y2.f_2(18f))
            startRestartGroup.p(cachedThirdHeight)
        }
        val thirdBarHeight = cachedThirdHeight as r1_2<*>
        var cachedAnimator: Any? = w1_2.a(startRestartGroup, false, -98233293)
        if (cachedAnimator == empty) {
            // Created and started only once. With REVERSE repeat mode (2) and an infinite count
            // (-1), the value runs 0→1→0 continuously. Each leg takes 300 ms, so a full wave takes
            // 600 ms.
            val valueAnimatorOfFloat: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            valueAnimatorOfFloat.setDuration(300L)
            valueAnimatorOfFloat.setRepeatMode(2)
            valueAnimatorOfFloat.setRepeatCount(-1)
            valueAnimatorOfFloat.setInterpolator(LinearInterpolator())
            // WaveAnimationListener writes all three heights from the same animated value, which
            // keeps the bars in step.
            valueAnimatorOfFloat.addUpdateListener(
                WaveAnimationListener(
                    firstBarHeight,
                    secondBarHeight,
                    thirdBarHeight
                )
            )
            // Starts even when isPlaying is false. The effect below then pauses it.
            valueAnimatorOfFloat.start()
            cachedAnimator = h3_2.h(valueAnimatorOfFloat)
            startRestartGroup.p(cachedAnimator)
        }
        val animatorState = cachedAnimator as r1_2<*>
        startRestartGroup.T(false)
        val effectKey: Any = isPlaying
        startRestartGroup.K(-98210388)
        // The lambda is rebuilt when isPlaying changed, so the cached one never acts on a stale
        // playing state.
        val isPlayingChanged: Boolean = (dirty and 14) == 4
        var cachedEffect: Any? = startRestartGroup.v()
        if (isPlayingChanged || cachedEffect == empty) {
            // Pauses or resumes the bars whenever the playing state changes
            val playingEffect: suspend (gs.x_2) -> Unit = {
                if (isPlaying) {
                    (animatorState.getValue() as ValueAnimator).resume()
                } else {
                    (animatorState.getValue() as ValueAnimator).pause()
                }
            }
            cachedEffect = playingEffect
            startRestartGroup.p(cachedEffect)
        }
        @Suppress("UNCHECKED_CAST")
        val effect = cachedEffect as suspend (gs.x_2) -> Unit
        startRestartGroup.T(false)
        p0_2.f(effectKey, effect, startRestartGroup)
        startRestartGroup.K(-98207569)
        var cachedDispose: Any? = startRestartGroup.v()
        if (cachedDispose == empty) {
            // Only animatorState is captured and the key is Unit, so this factory never needs
            // rebuilding.
            val disposeFactory: (m0_2) -> AnimatorCanceller = { AnimatorCanceller(animatorState) }
            cachedDispose = disposeFactory
            startRestartGroup.p(cachedDispose)
        }
        @Suppress("UNCHECKED_CAST")
        val disposeEffect = cachedDispose as (m0_2) -> AnimatorCanceller
        startRestartGroup.T(false)
        p0_2.b(Unit, disposeEffect, startRestartGroup)
        startRestartGroup.K(-98205018)
        // In dark theme the bars use the fixed color j1.p0_2.c. Otherwise they follow the current
        // text style's color.
        val textColor: Long = if (isDarkTheme(startRestartGroup)) j1.p0_2.c else currentTextStyle(startRestartGroup).color
        startRestartGroup.T(false)
        val modifier = androidx.compose.ui.e_2.a_2.b
        // The backdrop's corner radius comes from currentAdStyle, so it changes with the ad style.
        val modifierC = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.f_2.c,
            j1.p0_2.b(-72057594037927936L, 0.6f),
            i0.g_2.a(currentAdStyle(startRestartGroup).cornerRadius)
        )
        val topStart = c1.c_2.a_2.a
        val boxMeasurePolicy = c0.f_2.e(topStart, false)
        val compoundKeyHash: Int = startRestartGroup.P
        val compositionLocalMapCollectCurrent = startRestartGroup.P()
        val modifier3 = androidx.compose.ui.c_2.d(startRestartGroup, modifierC)
        val factory = b2.g_2.a_2.b_5
        val applier = startRestartGroup.a
        if (applier !is d_2<*>) {
            h3_2.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        val setMeasurePolicy = b2.g_2.a_2.f_3
        j0.d3_2.m(startRestartGroup, boxMeasurePolicy, setMeasurePolicy)
        val setLocalMap = b2.g_2.a_2.e_4
        j0.d3_2.m(startRestartGroup, compositionLocalMapCollectCurrent, setLocalMap)
        val setCompositeKeyHash = b2.g_2.a_2.i
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash) {
            b8.v1_2.c(
                compoundKeyHash,
                startRestartGroup,
                compoundKeyHash,
                setCompositeKeyHash
            )
        }
        val setModifier = b2.g_2.a_2.c_4
        j0.d3_2.m(startRestartGroup, modifier3, setModifier)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val rowModifier = boxScope.c(modifier, c1.c_2.a_2.e)
        val rowMeasurePolicy = c0.l0_2.a(c0.b_2.a, c1.c_2.a_2.j, startRestartGroup, 0)
        val compoundKeyHash2: Int = startRestartGroup.P
        val localMapA2 = startRestartGroup.P()
        val modifier4 = androidx.compose.ui.c_2.d(startRestartGroup, rowModifier)
        if (applier !is d_2<*>) {
            h3_2.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        j0.d3_2.m(startRestartGroup, rowMeasurePolicy, setMeasurePolicy)
        j0.d3_2.m(startRestartGroup, localMapA2, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash2) {
            b8.v1_2.c(
                compoundKeyHash2,
                startRestartGroup,
                compoundKeyHash2,
                setCompositeKeyHash
            )
        }
        j0.d3_2.m(startRestartGroup, modifier4, setModifier)
        // Each bar sits in a fixed 2 × 18 slot, so the row keeps its size while heights animate.
        // With two 4-wide spacers the row is 3×2 + 2×4 = 14 wide.
        val barWidth = 2f
        val barMaxHeight = 18f
        val modifierM3 = androidx.compose.foundation.layout.f_2.m(modifier, barWidth, barMaxHeight)
        val boxMeasurePolicyE2 = c0.f_2.e(topStart, false)
        val compoundKeyHash3: Int = startRestartGroup.P
        val localMapA3 = startRestartGroup.P()
        val modifier5 = androidx.compose.ui.c_2.d(startRestartGroup, modifierM3)
        if (applier !is d_2<*>) {
            h3_2.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        j0.d3_2.m(startRestartGroup, boxMeasurePolicyE2, setMeasurePolicy)
        j0.d3_2.m(startRestartGroup, localMapA3, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash3) {
            b8.v1_2.c(
                compoundKeyHash3,
                startRestartGroup,
                compoundKeyHash3,
                setCompositeKeyHash
            )
        }
        j0.d3_2.m(startRestartGroup, modifier5, setModifier)
        val bottomStart = c1.c_2.a_2.g
        val barAlignModifier = boxScope.c(modifier, bottomStart)
        val circleShape = i0.g_2.a
        // Only this inner bar's height comes from firstBarHeight. Its width stays barWidth.
        androidx.appcompat.widget.l_2.c(
            androidx.compose.foundation.layout.f_2.m(
                androidx.compose.foundation.a_2.b(barAlignModifier, textColor, circleShape),
                barWidth,
                (firstBarHeight.getValue() as y2.f_2).a
            ),
            startRestartGroup
        )
        startRestartGroup.T(true)
        val barSpacing = 4f
        VerticalSpacer(barSpacing, startRestartGroup, 6)
        val modifierM4 = androidx.compose.foundation.layout.f_2.m(modifier, barWidth, barMaxHeight)
        val boxMeasurePolicyE3 = c0.f_2.e(topStart, false)
        val compoundKeyHash4: Int = startRestartGroup.P
        val localMapA4 = startRestartGroup.P()
        val modifier6 = androidx.compose.ui.c_2.d(startRestartGroup, modifierM4)
        if (applier !is d_2<*>) {
            h3_2.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        j0.d3_2.m(startRestartGroup, boxMeasurePolicyE3, setMeasurePolicy)
        j0.d3_2.m(startRestartGroup, localMapA4, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash4) {
            b8.v1_2.c(
                compoundKeyHash4,
                startRestartGroup,
                compoundKeyHash4,
                setCompositeKeyHash
            )
        }
        j0.d3_2.m(startRestartGroup, modifier6, setModifier)
        androidx.appcompat.widget.l_2.c(
            androidx.compose.foundation.layout.f_2.m(
                androidx.compose.foundation.a_2.b(boxScope.c(modifier, bottomStart), textColor, circleShape),
                barWidth,
                (secondBarHeight.getValue() as y2.f_2).a
            ),
            startRestartGroup
        )
        startRestartGroup.T(true)
        VerticalSpacer(barSpacing, startRestartGroup, 6)
        val modifierM5 = androidx.compose.foundation.layout.f_2.m(modifier, barWidth, barMaxHeight)
        val boxMeasurePolicyE4 = c0.f_2.e(topStart, false)
        val compoundKeyHash5: Int = startRestartGroup.P
        val localMapA5 = startRestartGroup.P()
        val modifier7 = androidx.compose.ui.c_2.d(startRestartGroup, modifierM5)
        if (applier !is d_2<*>) {
            h3_2.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        j0.d3_2.m(startRestartGroup, boxMeasurePolicyE4, setMeasurePolicy)
        j0.d3_2.m(startRestartGroup, localMapA5, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash5) {
            b8.v1_2.c(
                compoundKeyHash5,
                startRestartGroup,
                compoundKeyHash5,
                setCompositeKeyHash
            )
        }
        j0.d3_2.m(startRestartGroup, modifier7, setModifier)
        androidx.appcompat.widget.l_2.c(
            androidx.compose.foundation.layout.f_2.m(
                androidx.compose.foundation.a_2.b(boxScope.c(modifier, bottomStart), textColor, circleShape),
                barWidth,
                (thirdBarHeight.getValue() as y2.f_2).a
            ),
            startRestartGroup
        )
        startRestartGroup.T(true)
        startRestartGroup.T(true)
        startRestartGroup.T(true)
    }
    // On recomposition the view re-enters with the same isPlaying and with bit 1 set on changed.
    val restartScope: androidx.compose.runtime.i2_2? = startRestartGroup.X()
    if (restartScope != null) {
        restartScope.d = { nextComposer: i_2, _: Int ->
            PlayingStatusView(isPlaying, nextComposer, k2_2.e(changed or 1))
        }
    }
}
