package app.ui.widget

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.w1_2
import theme.currentAdStyle
import theme.currentTextStyle
import theme.isDarkTheme
import app.compose.VerticalSpacer

fun PlayingStatusView(isPlaying: Boolean, composer: Composer, changed: Int) {
    var dirty = changed
    val startRestartGroup: ComposerImpl = composer.i(1721586983)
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
        val empty = Composer.Companion.a
        if (cachedFirstHeight == empty) {
            // The three bars start at 6, 12 and 18, so they are staggered from the first frame. 18
            // equals barMaxHeight, so the third bar starts full.
            cachedFirstHeight = androidx.compose.runtime.SnapshotStateKt.h(androidx.compose.ui.unit.Dp(6f))
            startRestartGroup.p(cachedFirstHeight)
        }
        val firstBarHeight = cachedFirstHeight as MutableState<*>
        var cachedSecondHeight: Any? = w1_2.a(startRestartGroup, false, -98237326)
        if (cachedSecondHeight == empty) {
            cachedSecondHeight = androidx.compose.runtime.SnapshotStateKt.h(androidx.compose.ui.unit.Dp(12f))
            startRestartGroup.p(cachedSecondHeight)
        }
        val secondBarHeight = cachedSecondHeight as MutableState<*>
        var cachedThirdHeight: Any? = w1_2.a(startRestartGroup, false, -98235598)
        if (cachedThirdHeight == empty) {
            cachedThirdHeight = androidx.compose.runtime.SnapshotStateKt.h(androidx.compose.ui.unit.Dp(18f))
            startRestartGroup.p(cachedThirdHeight)
        }
        val thirdBarHeight = cachedThirdHeight as MutableState<*>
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
            cachedAnimator = androidx.compose.runtime.SnapshotStateKt.h(valueAnimatorOfFloat)
            startRestartGroup.p(cachedAnimator)
        }
        val animatorState = cachedAnimator as MutableState<*>
        startRestartGroup.T(false)
        val effectKey: Any = isPlaying
        startRestartGroup.K(-98210388)
        // The lambda is rebuilt when isPlaying changed, so the cached one never acts on a stale
        // playing state.
        val isPlayingChanged: Boolean = (dirty and 14) == 4
        var cachedEffect: Any? = startRestartGroup.v()
        if (isPlayingChanged || cachedEffect == empty) {
            // Pauses or resumes the bars whenever the playing state changes
            val playingEffect: suspend (kotlinx.coroutines.CoroutineScope) -> Unit = {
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
        val effect = cachedEffect as suspend (kotlinx.coroutines.CoroutineScope) -> Unit
        startRestartGroup.T(false)
        EffectsKt.f(effectKey, effect, startRestartGroup)
        startRestartGroup.K(-98207569)
        var cachedDispose: Any? = startRestartGroup.v()
        if (cachedDispose == empty) {
            // Only animatorState is captured and the key is Unit, so this factory never needs
            // rebuilding.
            val disposeFactory: (DisposableEffectScope) -> AnimatorCanceller = { AnimatorCanceller(animatorState) }
            cachedDispose = disposeFactory
            startRestartGroup.p(cachedDispose)
        }
        @Suppress("UNCHECKED_CAST")
        val disposeEffect = cachedDispose as (DisposableEffectScope) -> AnimatorCanceller
        startRestartGroup.T(false)
        EffectsKt.b(Unit, disposeEffect, startRestartGroup)
        startRestartGroup.K(-98205018)
        // In dark theme the bars use the fixed color androidx.compose.ui.graphics.Color.c. Otherwise they follow the current
        // text style's color.
        val textColor: Long = if (isDarkTheme(startRestartGroup)) androidx.compose.ui.graphics.Color.c else currentTextStyle(startRestartGroup).color
        startRestartGroup.T(false)
        val modifier = androidx.compose.ui.Modifier.Companion.b
        // The backdrop's corner radius comes from currentAdStyle, so it changes with the ad style.
        val modifierC = androidx.compose.foundation.BackgroundKt.b(
            androidx.compose.foundation.layout.SizeKt.c,
            androidx.compose.ui.graphics.Color.b(-72057594037927936L, 0.6f),
            androidx.compose.foundation.shape.RoundedCornerShapeKt.a(currentAdStyle(startRestartGroup).cornerRadius)
        )
        val topStart = androidx.compose.ui.Alignment.Companion.a
        val boxMeasurePolicy = androidx.compose.foundation.layout.BoxKt.e(topStart, false)
        val compoundKeyHash: Int = startRestartGroup.P
        val compositionLocalMapCollectCurrent = startRestartGroup.P()
        val modifier3 = androidx.compose.ui.ComposedModifierKt.d(startRestartGroup, modifierC)
        val factory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
        val applier = startRestartGroup.a
        if (applier !is Applier<*>) {
            ComposablesKt.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.f_3
        androidx.compose.runtime.Updater.m(startRestartGroup, boxMeasurePolicy, setMeasurePolicy)
        val setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.e_4
        androidx.compose.runtime.Updater.m(startRestartGroup, compositionLocalMapCollectCurrent, setLocalMap)
        val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash) {
            b8.v1_2.c(
                compoundKeyHash,
                startRestartGroup,
                compoundKeyHash,
                setCompositeKeyHash
            )
        }
        val setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.c_4
        androidx.compose.runtime.Updater.m(startRestartGroup, modifier3, setModifier)
        val boxScope = androidx.compose.foundation.layout.BoxScopeInstance.a
        val rowModifier = boxScope.c(modifier, androidx.compose.ui.Alignment.Companion.e)
        val rowMeasurePolicy = androidx.compose.foundation.layout.RowKt.a(androidx.compose.foundation.layout.Arrangement.a, androidx.compose.ui.Alignment.Companion.j, startRestartGroup, 0)
        val compoundKeyHash2: Int = startRestartGroup.P
        val localMapA2 = startRestartGroup.P()
        val modifier4 = androidx.compose.ui.ComposedModifierKt.d(startRestartGroup, rowModifier)
        if (applier !is Applier<*>) {
            ComposablesKt.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, rowMeasurePolicy, setMeasurePolicy)
        androidx.compose.runtime.Updater.m(startRestartGroup, localMapA2, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash2) {
            b8.v1_2.c(
                compoundKeyHash2,
                startRestartGroup,
                compoundKeyHash2,
                setCompositeKeyHash
            )
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, modifier4, setModifier)
        // Each bar sits in a fixed 2 × 18 slot, so the row keeps its size while heights animate.
        // With two 4-wide spacers the row is 3×2 + 2×4 = 14 wide.
        val barWidth = 2f
        val barMaxHeight = 18f
        val modifierM3 = androidx.compose.foundation.layout.SizeKt.m(modifier, barWidth, barMaxHeight)
        val boxMeasurePolicyE2 = androidx.compose.foundation.layout.BoxKt.e(topStart, false)
        val compoundKeyHash3: Int = startRestartGroup.P
        val localMapA3 = startRestartGroup.P()
        val modifier5 = androidx.compose.ui.ComposedModifierKt.d(startRestartGroup, modifierM3)
        if (applier !is Applier<*>) {
            ComposablesKt.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, boxMeasurePolicyE2, setMeasurePolicy)
        androidx.compose.runtime.Updater.m(startRestartGroup, localMapA3, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash3) {
            b8.v1_2.c(
                compoundKeyHash3,
                startRestartGroup,
                compoundKeyHash3,
                setCompositeKeyHash
            )
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, modifier5, setModifier)
        val bottomStart = androidx.compose.ui.Alignment.Companion.g
        val barAlignModifier = boxScope.c(modifier, bottomStart)
        val circleShape = androidx.compose.foundation.shape.RoundedCornerShapeKt.a
        // Only this inner bar's height comes from firstBarHeight. Its width stays barWidth.
        androidx.appcompat.widget.l_2.c(
            androidx.compose.foundation.layout.SizeKt.m(
                androidx.compose.foundation.BackgroundKt.b(barAlignModifier, textColor, circleShape),
                barWidth,
                (firstBarHeight.getValue() as androidx.compose.ui.unit.Dp).a
            ),
            startRestartGroup
        )
        startRestartGroup.T(true)
        val barSpacing = 4f
        VerticalSpacer(barSpacing, startRestartGroup, 6)
        val modifierM4 = androidx.compose.foundation.layout.SizeKt.m(modifier, barWidth, barMaxHeight)
        val boxMeasurePolicyE3 = androidx.compose.foundation.layout.BoxKt.e(topStart, false)
        val compoundKeyHash4: Int = startRestartGroup.P
        val localMapA4 = startRestartGroup.P()
        val modifier6 = androidx.compose.ui.ComposedModifierKt.d(startRestartGroup, modifierM4)
        if (applier !is Applier<*>) {
            ComposablesKt.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, boxMeasurePolicyE3, setMeasurePolicy)
        androidx.compose.runtime.Updater.m(startRestartGroup, localMapA4, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash4) {
            b8.v1_2.c(
                compoundKeyHash4,
                startRestartGroup,
                compoundKeyHash4,
                setCompositeKeyHash
            )
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, modifier6, setModifier)
        androidx.appcompat.widget.l_2.c(
            androidx.compose.foundation.layout.SizeKt.m(
                androidx.compose.foundation.BackgroundKt.b(boxScope.c(modifier, bottomStart), textColor, circleShape),
                barWidth,
                (secondBarHeight.getValue() as androidx.compose.ui.unit.Dp).a
            ),
            startRestartGroup
        )
        startRestartGroup.T(true)
        VerticalSpacer(barSpacing, startRestartGroup, 6)
        val modifierM5 = androidx.compose.foundation.layout.SizeKt.m(modifier, barWidth, barMaxHeight)
        val boxMeasurePolicyE4 = androidx.compose.foundation.layout.BoxKt.e(topStart, false)
        val compoundKeyHash5: Int = startRestartGroup.P
        val localMapA5 = startRestartGroup.P()
        val modifier7 = androidx.compose.ui.ComposedModifierKt.d(startRestartGroup, modifierM5)
        if (applier !is Applier<*>) {
            ComposablesKt.g()
        }
        startRestartGroup.A()
        if (startRestartGroup.O) {
            startRestartGroup.f(factory)
        } else {
            startRestartGroup.n()
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, boxMeasurePolicyE4, setMeasurePolicy)
        androidx.compose.runtime.Updater.m(startRestartGroup, localMapA5, setLocalMap)
        if (startRestartGroup.O || startRestartGroup.v() != compoundKeyHash5) {
            b8.v1_2.c(
                compoundKeyHash5,
                startRestartGroup,
                compoundKeyHash5,
                setCompositeKeyHash
            )
        }
        androidx.compose.runtime.Updater.m(startRestartGroup, modifier7, setModifier)
        androidx.appcompat.widget.l_2.c(
            androidx.compose.foundation.layout.SizeKt.m(
                androidx.compose.foundation.BackgroundKt.b(boxScope.c(modifier, bottomStart), textColor, circleShape),
                barWidth,
                (thirdBarHeight.getValue() as androidx.compose.ui.unit.Dp).a
            ),
            startRestartGroup
        )
        startRestartGroup.T(true)
        startRestartGroup.T(true)
        startRestartGroup.T(true)
    }
    // On recomposition the view re-enters with the same isPlaying and with bit 1 set on changed.
    val restartScope: androidx.compose.runtime.RecomposeScopeImpl? = startRestartGroup.X()
    if (restartScope != null) {
        restartScope.d = { nextComposer: Composer, _: Int ->
            PlayingStatusView(isPlaying, nextComposer, RecomposeScopeImplKt.e(changed or 1))
        }
    }
}
