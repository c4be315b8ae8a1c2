package app.ui.widget

object AnimateToTargetJob {
    suspend fun animate(
        owner: androidx.compose.foundation.gestures.DragScope,
        from: Float,
        target: Float,
        spring: Float,
    ) {
        // previous lets each frame send only its increment. Frames at 4 then 10 from 0 send 4 then
        // 6, summing to target minus from.
        var previous = from
        val animatable = androidx.compose.animation.core.AnimatableKt.a(previous)
        // Each animation frame is forwarded to the drag scope as the delta from the previous value
        animatable.c(target, SliderComposable.animationSpec, spring) {
            owner.a(e() - previous)
            previous = e()
        }
    }
}
