/*
 * Handles taps on a slider track. On press, offsetState gets the distance between the touch
 * position and the current progress. The position is mirrored when reverseDirection is true. A
 * completed tap launches SliderTapJob in scope with the drag state and the change callback.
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

class SliderTapHandler(
    private val reverseDirection: Boolean,
    private val trackWidth: Float,
    private val offsetState: MutableState<Float>,
    private val progressState: State<Float>,
    private val scope: CoroutineScope,
    private val dragState: androidx.compose.foundation.gestures.DraggableState,
    private val onValueChangeState: State<(Float) -> Unit>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Example with reverseDirection, trackWidth 300, a press at x 100 and progress 150: pos is
        // 200, so offsetState becomes 50.
        detectTapGestures(
            onPress = { offset ->
                val x = offset.x
                val pos = if (reverseDirection) trackWidth - x else x
                offsetState.value = pos - progressState.value
                try {
                    // Suspends until the pointer lifts. If the gesture is cancelled, for example
                    // because a drag takes over, the offset is reset to 0.
                    awaitRelease()
                } catch (_: GestureCancellationException) {
                    offsetState.value = 0f
                }
            },
            onTap = {
                scope.launch {
                    // onTap is a plain callback, so the job runs in a coroutine launched in scope.
                    SliderTapJob(
                        dragInteractionSource = dragState,
                        onValueChangeState = onValueChangeState
                    ).run()
                }
            }
        )
    }
}
