package app.ui.widget

import w.c_2
import z.r_2

internal suspend fun MusicSliderAnimator(draggableState: r_2, initialValue: Float, targetValue: Float, velocity: Float) {
    var lastValue = initialValue
    c_2.a(initialValue)
        .c(
            targetValue,
            MusicSliderDefaults.targetAnimationSpec,
            velocity
        ) {
            // Sends only the change in e() since the last frame: 0.3 then 0.5 sends 0.2.
            draggableState.a(e() - lastValue)
            lastValue = e()
        }
}
