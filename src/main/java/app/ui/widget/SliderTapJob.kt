/*
 * The tap callback is read from its State only after dragState.a returns, so whichever lambda the
 * State holds at that moment receives the 0.
 */
package app.ui.widget

class SliderTapJob(
    private val dragState: androidx.compose.foundation.gestures.DraggableState,
    private val tapCallback: androidx.compose.runtime.State<(Float) -> Unit>,
) {
    suspend fun run() {
        // Runs a zero-length drag with user-input priority, then reports 0
        val sliderTapPress: suspend androidx.compose.foundation.gestures.DragScope.() -> Unit = { a(0.0f) }
        dragState.a(androidx.compose.foundation.MutatePriority.UserInput, sliderTapPress)
        tapCallback.value.invoke(0.0f)
    }
}
