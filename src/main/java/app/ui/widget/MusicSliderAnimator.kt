/*
 * Turns the absolute values read through e(), running from initialValue toward targetValue, into
 * relative steps passed to the drag scope.
 */
package app.ui.widget

import androidx.compose.animation.core.AnimatableKt
import androidx.compose.foundation.gestures.DragScope

internal suspend fun MusicSliderAnimator(draggableState: DragScope, initialValue: Float, targetValue: Float, velocity: Float) {
    var lastValue = initialValue
    AnimatableKt.a(initialValue)
        .c(
            targetValue,
            MusicSliderDefaults.targetAnimationSpec,
            velocity
        ) {
            // Sends only the change since the last callback: values 0, 0.3 and 0.5 give steps of
            // 0.3 and then 0.2.
            draggableState.a(e() - lastValue)
            lastValue = e()
        }
}
