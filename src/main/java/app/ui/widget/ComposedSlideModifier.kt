/*
 * Builds a modifier that, only when `$fragmentManager` is true, attaches a pointer-input handler
 * to the incoming modifier; otherwise the incoming modifier is returned unchanged. The handler is
 * a SliderTapHandler that receives a coroutine scope, the shared offset and gravity states, and
 * the current value-change callback. The scope is created once and kept in the composer's
 * remembered slot, so recompositions reuse it.
 */
package app.ui.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope

class ComposedSlideModifier(
    @JvmField val `$width`: Float,
    @JvmField val `$thumbSize`: BrushSliderState,
    @JvmField val `$interactionSource`: MutableInteractionSource,
    @JvmField val `$verticalOffset`: MutableState<Float>,
    @JvmField val `$gravity`: MutableState<Float>,
    @JvmField val `$onValueChange`: State<(Float) -> Unit>,
    @JvmField val `$fragmentManager`: Boolean,
    @JvmField val `$reversed`: Boolean,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(`$this$composed`: Modifier, `$composer`: Composer, `$changed`: Int): Modifier {
        var modifier: Modifier = `$this$composed`
        // Opened before the branch and closed after it, so the group stays balanced whether or not
        // the pointer handler is added.
        `$composer`.startReplaceableGroup(129252794)
        if (this.`$fragmentManager`) {
            // Coroutine scope remembered for the composition
            var scope = `$composer`.rememberedValue()
            // Composer.Empty means this slot has nothing stored yet, so a scope is created only on
            // the first pass and reused afterwards.
            if (scope === Composer.Empty) {
                scope = CoroutineScope(`$composer`.applyCoroutineContext)
                `$composer`.updateRememberedValue(scope)
            }
            // Only these four values are keys, so a change to any of them restarts the handler.
            // Offset, gravity and callback are passed as state holders instead, so changes to them
            // do not restart it.
            modifier = modifier.pointerInput(
                this.`$thumbSize`,
                this.`$interactionSource`,
                this.`$width`,
                this.`$reversed`,
                block = SliderTapHandler(
                    this.`$reversed`,
                    this.`$width`,
                    this.`$verticalOffset`,
                    this.`$gravity`,
                    scope as CoroutineScope,
                    this.`$thumbSize`,
                    this.`$onValueChange`,
                ),
            )
        }
        `$composer`.endReplaceableGroup()
        return modifier
    }
}
