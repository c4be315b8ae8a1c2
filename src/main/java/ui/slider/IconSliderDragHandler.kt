/*
 * Gesture-end handler for a BrushSliderState: it snaps the current value with snapToTick and, if
 * that changes it, launches a settling job that calls onEnd afterwards. Otherwise onEnd fires at
 * once unless a drag is still in progress.
 */
package ui.slider

import androidx.compose.runtime.MutableState
import app.ui.widget.BrushSliderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class IconSliderDragHandler(
    private val valueState: MutableState<Float>,
    private val steps: List<Float>,
    private val minRef: Ref.FloatRef,
    private val maxRef: Ref.FloatRef,
    private val scope: CoroutineScope,
    private val dragState: BrushSliderState,
    private val onEnd: (() -> Unit)?,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        val currentValue = valueState.value
        // Bounds are read from the shared boxes at call time, so they reflect the latest values.
        val snappedValue = snapToTick(currentValue, minRef.element, maxRef.element, steps)
        if (currentValue != snappedValue) {
            // The invoke argument is passed to the job as its velocity.
            scope.launch {
                val job = IconSliderGestureEndJob(
                    dragState,
                    currentValue,
                    snappedValue,
                    value,
                    onEnd
                )
                job.run()
            }
        } else if (!dragState.isDragging) {
            onEnd?.invoke()
        }
    }
}
