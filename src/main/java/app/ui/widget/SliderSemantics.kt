/*
 * Builds the accessibility semantics for a slider. The node is marked disabled when isEnabled is
 * false. A setProgress action is exposed through SnapToStepLambda, which gets the range, step
 * count, fraction and both change callbacks.
 */
package app.ui.widget

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.setProgress

class SliderSemantics(
    private val isEnabled: Boolean,
    private val valueState: ClosedFloatingPointRange<Float>,
    private val steps: Int,
    private val fraction: Float,
    private val onValueChange: (Float) -> Unit,
    private val onValueChangeFinished: () -> Unit
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        if (!isEnabled) semantics[SemanticsProperties.Disabled] = Unit
        // This gives accessibility services a way to set the value directly, without gestures.
        semantics.setProgress(
            action = SnapToStepLambda(
                valueState,
                steps,
                fraction,
                onValueChange,
                onValueChangeFinished
            )
        )
    }
}
