/*
 * Builds a drag modifier that adds pointer input only when enabled, all inside one replace group.
 * When enabled, it reads a coroutine scope from the composition slot, creating and storing one on
 * the first pass. That scope, the drag settings and the state holders then go to
 * PointerInputHandler. The drag state, the indication, radius and reverse are the restart keys for
 * the pointer input.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope

class ComposedDragModifier(
    radius: Float,
    interactionSource: DragState,
    indication: androidx.compose.foundation.interaction.MutableInteractionSource,
    offset: MutableState<Float>,
    scaleState: MutableState<Float>,
    onDrag: MutableState<(Float) -> Unit>,
    enabled: Boolean,
    reverse: Boolean,
) : (Modifier, Composer, Int) -> Modifier {
    val enabled: Boolean = enabled
    val interactionSource: androidx.compose.foundation.gestures.DraggableState = interactionSource
    val indication: androidx.compose.foundation.interaction.MutableInteractionSource = indication
    val radius: Float = radius
    val reverse: Boolean = reverse
    val offset: MutableState<Float> = offset
    val scaleState: State<Float> = scaleState
    val onDrag: State<(Float) -> Unit> = onDrag

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        var tempModifier = modifier
        composer.startReplaceGroup(761592901)
        if (enabled) {
            // coroutine scope remembered for the lifetime of this composition
            var scope = composer.rememberedValue()
            // Composer.Empty means this slot holds nothing yet, which is the case the first time
            // the enabled branch runs.
            if (scope === Composer.Empty) {
                val canceller = androidx.compose.runtime.RememberedCoroutineScope(composer.applyCoroutineContext)
                composer.updateRememberedValue(canceller)
                scope = canceller
            }
            // offset, scaleState and onDrag are not keys, so changing what they hold does not
            // restart the block.
            tempModifier = tempModifier.pointerInput(
                interactionSource,
                indication,
                radius,
                reverse,
                block = PointerInputHandler(
                    reverse,
                    radius,
                    offset,
                    scaleState,
                    scope as CoroutineScope,
                    interactionSource,
                    onDrag
                )
            )
        }
        // Must pair with startReplaceGroup on both paths; when disabled, the incoming modifier is
        // returned unchanged.
        composer.endReplaceGroup()
        return tempModifier
    }
}
