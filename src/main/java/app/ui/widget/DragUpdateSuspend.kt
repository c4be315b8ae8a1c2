/*
 * Handles a press by storing its x position as raw pixel progress, turning that into a 0–100 value
 * through reportProgress against the stored width, and then calling onValueChangeFinish.
 */
package app.ui.widget

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class DragUpdateSuspend(
    var onValueChange: (Int) -> Unit,
    var onValueChangeFinish: () -> Unit,
    val progressState: MutableState<Float>,
    val widthState: MutableState<Int>,
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        progressState.value = offset.x

        reportProgress(
            progressState = progressState.value,
            containerWidth = widthState.value,
            onValueChange = onValueChange
        )
        onValueChangeFinish()
    }
}
