/*
 * Shows content in a bottom sheet that the user can drag down to dismiss. Drag deltas accumulate
 * in screenOffset, which is clamped at zero, and animateFloatAsState eases the applied offset
 * toward it. When a drag ends, an offset past bottomHeight (a tenth of the measured height) calls
 * onBack, and anything shorter snaps back to zero. pageState decides visibility, whether dragging
 * is enabled, and whether entry and exit slide or appear instantly.
 */
package app.ui.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import app.compose.logInfoIfEnabled
import app.intent2.FlagSource
import com.raldanor.base.utils.ScreenUtils
import kotlin.math.roundToInt

// 说明：页面底部弹出可以滑动关闭的浮层，[modifier]，[pageState]回调页面显示状态,disable visible loading， [onBack]返回，[content]滑出内容.
// 可以滑动页面关闭.
@Composable
fun BottomSheepLayout(
    modifier: Modifier = Modifier,
    pageState: FlagSource,
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {

    // Target drag offset in pixels, counted downward from the resting position; onDelta keeps it
    // from going below zero.
    val screenOffset = remember { mutableStateOf(0f) }
    // Dismiss threshold. It starts at the status bar height and is replaced once the sheet has
    // been measured.
    val bottomHeight = remember { mutableStateOf(ScreenUtils.getStatusBarHeight()) }
    // Animates toward screenOffset, so both the drag and the snap back to zero move smoothly.
    val offSetY = animateFloatAsState(screenOffset.value)
    val baseModifier = modifier
        .onSizeChanged {
            logInfoIfEnabled("onSizeChanged $it", "BottomSheepLayout")
            // A zero height keeps the previous threshold. For example, a height of 1200 px gives a
            // threshold of 120 px.
            if (it.height > 0) {
                bottomHeight.value = (it.height * 0.1f).toInt()
            }
        }
        .offset {
            // Use the animated offset value here.
            IntOffset(x = 0, y = offSetY.value.roundToInt())
        }
    // toInt truncates each delta, so 2.7 becomes 2. A total below zero clamps to 0, which stops
    // the sheet from moving above its resting place.
    val state = rememberDraggableState(onDelta = { offsetY ->
        val offset = screenOffset.value + offsetY.toInt()
        if (offset < 0) {
            screenOffset.value = 0f
        } else {
            screenOffset.value = offset
        }
    })
    // Dragging is allowed only while pageState reports visible.
    val finalModifier = baseModifier.draggable(
            orientation = Orientation.Vertical,
            state = state,
            enabled = pageState.isVisible(),
            onDragStopped = {
                if (screenOffset.value > bottomHeight.value) {
                    // For example, an offset of 130 against a threshold of 120 dismisses. The
                    // offset is left as it is here, and the effect below clears it.
                    onBack()
                } else {
                    screenOffset.value = 0f
                }
            })

    // finalModifier sits on the AnimatedVisibility, so offset and drag move the whole animated
    // content.
    AnimatedVisibility(
        visible = pageState.isEnabled(),
        modifier = finalModifier,
        enter = if (pageState.isLoading()) {
            // The slide uses the content's full height, so the sheet enters from just below its
            // own bottom edge in 300 ms.
            slideInVertically(initialOffsetY = { it }, animationSpec = tween(300, easing = LinearEasing))
        } else {
            EnterTransition.None
        },
        exit = if (pageState.isLoading()) {
            slideOutVertically(targetOffsetY = { it }, animationSpec = tween(300, easing = LinearEasing))
        } else {
            ExitTransition.None
        }) {
        // Runs whenever the content enters composition, clearing any offset left from an earlier
        // drag so the sheet reappears at rest.
        DisposableEffect(Unit) {
            if (screenOffset.value > 0) {
                screenOffset.value = 0f
            }
            onDispose { }
        }
        content()
    }
}
