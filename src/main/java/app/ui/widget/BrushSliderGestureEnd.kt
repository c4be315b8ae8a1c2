/*
 * Finishes a slider gesture by dragging the state with the release velocity, sensitivity and time
 * step.
 */
package app.ui.widget

import app.ads.drag

/**
 * 手势结束处理
 */
private suspend fun BrushSliderGestureEnd(
    state: BrushSliderState,
    velocity: Float,
    sensitivity: Float,
    deltaTime: Float,
    onValueChangeFinished: (() -> Unit)?
) {
    val thumbPadding = SliderComposable.thumbPadding
    state.drag(BrushSliderDragBlock(velocity, sensitivity, deltaTime))
    // Runs only after drag returns, and a null callback is skipped.
    onValueChangeFinished?.invoke()
}
