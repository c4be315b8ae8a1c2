/*
 * Runs when a gesture ends: it compares the current value with the snapToTick result for the
 * current bounds and steps. If they differ, it launches a coroutine that settles from the one to
 * the other and then calls onEnd; if they match, onEnd is called straight away, but only while no
 * drag is active.
 */
package ui.slider

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ColorfulSliderFinishHandler(
    private val valueState: MutableState<Float>,
    private val steps: List<Float>,
    private val minRef: Ref.FloatRef,
    private val maxRef: Ref.FloatRef,
    private val scope: CoroutineScope,
    private val sliderState: SliderDraggableState,
    private val onEnd: (() -> Unit)?,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        val currentValue = valueState.value
        val snappedValue = snapToTick(currentValue, minRef.element, maxRef.element, steps)
        if (currentValue != snappedValue) {
            // The float passed to invoke becomes the velocity of the settling job, and onEnd runs
            // inside that job after the settle.
            scope.launch {
                val job = ColorfulSliderGestureEndJob(
                    sliderState,
                    currentValue,
                    snappedValue,
                    value,
                    onEnd
                )
                job.run()
            }
        } else if (!sliderState.isDragging.value) {
            onEnd?.invoke()
        }
    }
}
