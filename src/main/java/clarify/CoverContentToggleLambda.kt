/*
 * BoxScope content that shows ClarifyActionButton as active whenever source returns true. On
 * click, it calls onToggle with the negation of source's current value. Unlike CoverContentLambda,
 * source goes to the button unwrapped, and only the click action is remembered.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope

class CoverContentToggleLambda(
    private val source: () -> Boolean,
    private val onToggle: (Boolean) -> Unit,
) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxScope, composer: Composer, flags: Int) {
        val stableScope = ((flags and 14) != 0)
        // Scope bits from the caller take precedence; otherwise 4 marks a changed scope and 2 an
        // unchanged one.
        val changedFlags = if (stableScope) flags else (flags or if (composer.changed(scope)) 4 else 2)
        // Nothing changed and the composer allows skipping
        val isScopeStable = ((changedFlags and 91) == 18)
        if (isScopeStable && composer.skipping) {
            (composer.skipToGroupEnd() as Unit)
        } else {
            composer.startReplaceableGroup(1010102114)
            val onToggle = this.onToggle
            val invalidateAction = (composer.changed(onToggle) or composer.changed(source))
            var nextAction = composer.rememberedValue()
            val emptyMarker = Composer.Empty
            // The action is rebuilt when onToggle or source changes, or when nothing is remembered
            // yet.
            if (invalidateAction || nextAction == emptyMarker) {
                nextAction = ToggleOnClickAction(source = source, onToggle = onToggle)
                composer.updateRememberedValue(nextAction)
            }
            composer.endReplaceableGroup()
            val unit = ClarifyActionButton(
                modifier = scope,
                isActive = source,
                onClick = nextAction as () -> Unit,
                composer,
                (changedFlags and 14),
            )
            unit
        }
    }
}
