package app.compose

import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.raldanor.base.LifecycleEffectDisposer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Time the bottom dialog takes to slide out before onDismiss runs. */
private const val DISMISS_ANIM_MILLIS = 240

/** A tap that starts within this time after a handled click is swallowed. */
private const val CLICK_THROTTLE_MILLIS = 500L

/** Vertical gap of [height] dp; Int and Float sizes are read as dp. */
@Composable
fun VerticalSpacer(height: Dp) {
    Spacer(Modifier.height(height))
}

@Composable
fun VerticalSpacer(height: Number) {
    VerticalSpacer(height.toFloat().dp)
}

/** Square gap, so it spaces a Row and a Column alike. */
@Composable
fun Space(size: Dp) {
    Spacer(Modifier.size(size))
}

@Composable
fun Space(size: Number) {
    Space(size.toFloat().dp)
}

@Composable
fun WidthSpacer(width: Dp) {
    Spacer(Modifier.width(width))
}

/** Takes the [weight] share of the space left in the column. */
@Composable
fun ColumnScope.WeightSpacer(weight: Float = 1f) {
    Spacer(Modifier.weight(weight))
}

/** Takes the [weight] share of the space left in the row. */
@Composable
fun RowScope.WeightSpacer(weight: Float = 1f) {
    Spacer(Modifier.weight(weight))
}

fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

@JvmName("intDpIntToPx")
fun Int.dpIntToPx(): Int = dpIntToPx(this)

fun pxToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

@JvmName("intPxToDp")
fun Int.pxToDp(): Float = pxToDp(this)

@JvmName("floatPxToDp")
fun Float.pxToDp(): Float = pxToDp(this)

/** Clickable with a ripple; a [radius] draws an unbounded circle of that size, as on icons, unless [bounded]. */
fun Modifier.rippleClickable(
    radius: Dp = Dp.Unspecified,
    bounded: Boolean = radius.isUnspecified,
    onClick: () -> Unit
): Modifier = rippleClickable(radius, bounded, true, onClick)

/** [rippleClickable] that takes taps only while [enabled]. */
fun Modifier.rippleClickable(
    radius: Dp = Dp.Unspecified,
    bounded: Boolean = radius.isUnspecified,
    enabled: Boolean,
    onClick: () -> Unit
): Modifier = clickable(
    interactionSource = null,
    indication = ripple(bounded = bounded, radius = radius),
    enabled = enabled,
    onClick = onClick
)

/** Clickable without any press indication. With no [onClick] it only stops taps passing through. */
fun Modifier.noIndicationClickable(
    enabled: Boolean = true,
    onClick: () -> Unit = {}
): Modifier = clickable(
    interactionSource = null,
    indication = null,
    enabled = enabled,
    onClick = onClick
)

/**
 * Swallows a tap that starts within [CLICK_THROTTLE_MILLIS] of the last click handled inside this
 * element, so a double tap cannot open a page or run an action twice. Drags are left alone.
 */
fun Modifier.throttleClicksIfEnabled(): Modifier = pointerInput(Unit) {
    var lastClick = 0L
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        val blocked = lastClick != 0L && down.uptimeMillis - lastClick < CLICK_THROTTLE_MILLIS
        if (blocked) down.consume()
        while (true) {
            val event = awaitPointerEvent(if (blocked) PointerEventPass.Initial else PointerEventPass.Final)
            if (blocked) event.changes.forEach { it.consume() }
            if (event.changes.none { it.pressed }) {
                // A child's click consumes the up; that is what starts the throttle window.
                if (!blocked && event.changes.any { it.isConsumed }) {
                    lastClick = event.changes.first().uptimeMillis
                }
                break
            }
        }
    }
}

/** Mirrors the element horizontally under a right-to-left layout. */
fun Modifier.autoMirror(enabled: Boolean = true): Modifier = composed {
    if (enabled && LocalLayoutDirection.current == LayoutDirection.Rtl) Modifier.scale(-1f, 1f) else Modifier
}

fun Modifier.pageBackground(): Modifier = composed {
    background(MaterialTheme.colors.background)
}

/**
 * Calls the callbacks on the lifecycle events of the current owner while composed. Resumes are
 * filtered by [LifecycleResumeObserver]; [onDispose] runs when the caller leaves composition.
 */
@Composable
fun observeLifecycleEvents(
    onStart: () -> Unit = {},
    onStop: () -> Unit = {},
    onPause: () -> Unit = {},
    onResume: () -> Unit = {},
    onDestroy: () -> Unit = {},
    onDispose: () -> Unit = {},
    excludeFirstResume: Boolean = false
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lastResume = remember { mutableStateOf(0L) }
    val firstResume = remember { mutableStateOf(true) }
    val currentOnStart by rememberUpdatedState(onStart)
    val currentOnStop by rememberUpdatedState(onStop)
    val currentOnPause by rememberUpdatedState(onPause)
    val currentOnResume by rememberUpdatedState(onResume)
    val currentOnDestroy by rememberUpdatedState(onDestroy)
    val currentOnDispose by rememberUpdatedState(onDispose)
    DisposableEffect(lifecycleOwner) {
        val resumeObserver = LifecycleResumeObserver(
            lastResume, firstResume, excludeFirstResume,
            { currentOnResume() }, { currentOnPause() }, { currentOnStop() }, { currentOnStart() }
        )
        val observer = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) currentOnDestroy() else resumeObserver.onStateChanged(source, event)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleEffectDisposer({ currentOnDispose() }, lifecycleOwner.lifecycle, observer)
    }
}

/** Full-size layer that keeps taps from reaching the pages below it. */
@Composable
fun BlockEvent(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize().noIndicationClickable(), content = content)
}

/**
 * Bottom sheet dialog that slides up when shown. The content gets a dismiss action that slides the
 * sheet out and then calls [onDismiss]; back and taps above the sheet do the same when allowed.
 */
@Composable
fun AnimBottomDialog(
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    cornerRadius: Dp = 16.dp,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.(dismiss: () -> Unit) -> Unit
) {
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    val scope = rememberCoroutineScope()
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    val dismiss: () -> Unit = remember {
        {
            if (visibleState.targetState) {
                visibleState.targetState = false
                scope.launch {
                    delay(DISMISS_ANIM_MILLIS.toLong())
                    currentOnDismiss()
                }
            }
        }
    }
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            Modifier.fillMaxSize().noIndicationClickable(enabled = dismissOnClickOutside, onClick = dismiss),
            contentAlignment = Alignment.BottomCenter
        ) {
            AnimatedVisibility(
                visibleState = visibleState,
                enter = slideInVertically(tween(DISMISS_ANIM_MILLIS)) { it },
                exit = slideOutVertically(tween(DISMISS_ANIM_MILLIS)) { it }
            ) {
                val shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
                Column(
                    Modifier.fillMaxWidth()
                        .clip(shape)
                        .background(MaterialTheme.colors.surface, shape)
                        .noIndicationClickable()
                        .then(modifier)
                        .padding(top = topPadding, bottom = bottomPadding),
                    horizontalAlignment = horizontalAlignment
                ) {
                    content(dismiss)
                }
            }
        }
    }
}

/** This many dp in pixels, for views (import app.compose.dp where Compose's dp isn't meant). */
val Int.dp: Int
    get() = dpIntToPx(this)
