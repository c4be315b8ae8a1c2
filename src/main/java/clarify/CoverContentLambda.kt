/*
 * BoxScope content that shows ClarifyActionButton with an inverted selection. The button is active
 * when isSelected returns false, and a click passes the negation of isSelected's current value to
 * onToggle. Both wrappers are remembered in the composer and rebuilt only when their inputs
 * change.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope

class CoverContentLambda(
    private val isSelected: () -> Boolean,
    private val onToggle: (Boolean) -> Unit,
) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxScope, composer: Composer, flags: Int) {
        // Scope bits supplied by the caller (mask 14) are kept as they are; otherwise
        // composer.changed(scope) adds 4 if the scope changed or 2 if it did not.
        val stableScope = ((flags and 14) != 0)
        val changedFlags = if (stableScope) flags else (flags or if (composer.changed(scope)) 4 else 2)
        // Nothing changed and the composer allows skipping
        val isScopeStable = ((changedFlags and 91) == 18)
        if (isScopeStable && composer.skipping) {
            (composer.skipToGroupEnd() as Unit)
        } else {
            composer.startReplaceableGroup(1010096063)
            val isSelected = this.isSelected
            val invalidateIsSelected = composer.changed(isSelected)
            var nextIsSelected = composer.rememberedValue()
            val emptyMarker = Composer.Empty
            // Composer.Empty means nothing has been remembered yet, as on first composition.
            if (invalidateIsSelected || nextIsSelected == emptyMarker) {
                nextIsSelected = NegatedBooleanGetter(source = isSelected)
                composer.updateRememberedValue(nextIsSelected)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(1010096770)
            val onToggle = this.onToggle
            // The `or` operator evaluates both changed calls, so each one runs on every pass, and
            // the action is rebuilt if either input changed.
            val invalidateAction = (composer.changed(onToggle) or composer.changed(isSelected))
            var nextAction = composer.rememberedValue()
            if (invalidateAction || nextAction == emptyMarker) {
                nextAction = ToggleAction(source = isSelected, onToggle = onToggle)
                composer.updateRememberedValue(nextAction)
            }
            composer.endReplaceableGroup()
            val unit = ClarifyActionButton(
                modifier = scope,
                isActive = nextIsSelected as () -> Boolean,
                onClick = nextAction as () -> Unit,
                composer,
                (changedFlags and 14),
            )
            unit
        }
    }
}
