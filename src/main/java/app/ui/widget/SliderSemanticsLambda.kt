/*
 * Builds accessibility semantics for a slider. The node is marked disabled when not enabled, and a
 * set-progress action is exposed whose handler is a SteppedValueSnapper built from the range, step
 * count, current value and both change callbacks.
 */
package app.ui.widget

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.setProgress

class SliderSemanticsLambda(val enabled: Boolean, val range: ClosedFloatingPointRange<Float>, val steps: Int, val initialValue: Float, val onValueChange: Function1<Float, Unit>, val onValueChangeFinished: Function0<Unit>) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // When enabled, Disabled is simply not set; the progress action is registered either way.
        if (!enabled) {
            semantics[SemanticsProperties.Disabled] = Unit
        }
        semantics.setProgress(
            action = SteppedValueSnapper(range, steps, initialValue, onValueChange, onValueChangeFinished)
        )
    }
}
