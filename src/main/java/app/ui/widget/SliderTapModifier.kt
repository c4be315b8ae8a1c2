/*
 * Handles taps on a slider. A press moves the offset state to the touch point, measured against
 * the last offset, and a completed tap launches an animation coroutine with the drag state and the
 * change callback.
 */
package app.ui.widget

import androidx.compose.foundation.gestures.GestureCancellationException
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SliderTapModifier(
    private val enabled: Boolean,
    private val size: Float,
    private val offsetState: MutableState<Float>,
    private val lastOffsetAtomic: State<Float>,
    private val scope: CoroutineScope,
    private val animationScope: androidx.compose.foundation.gestures.DraggableState,
    private val onChangeRef: State<(Float) -> Unit>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Example: with size 300, a press at x 100 and enabled set, the width is 200. With a last
        // offset of 50, the offset becomes 150.
        detectTapGestures(
            onPress = { gestureStartPosition ->
                val x = gestureStartPosition.x
                // In reversed layout the position is measured from the far end
                val width = if (enabled) size - x else x
                val target = width - lastOffsetAtomic.value
                offsetState.value = target
                try {
                    // The pressed offset stays in place until the pointer is released.
                    awaitRelease()
                } catch (e: GestureCancellationException) {
                    // A cancelled press drops the offset back to zero, and onTap does not run in
                    // that case.
                    offsetState.value = 0f
                }
            },
            onTap = {
                scope.launch(
                    block = SliderTapCoroutine(
                        animationScope,
                        onChangeRef
                    )
                )
            }
        )
    }
}
