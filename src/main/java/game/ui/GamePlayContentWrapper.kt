/*
 * Adapts a composable BoxScope content lambda into a (Composer, Int) callback that renders
 * DialogBox with the stored scope, expanded flag and content.
 */
package game.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class GamePlayContentWrapper(private val scope: BoxScope, private val expanded: Boolean,
    private val content: @Composable BoxScope.() -> Unit, private val flags: Int) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 of the changed mask asks Compose to force recomposition, so it is set on the
        // stored flags before updateChangedFlags.
        val updatedFlags = updateChangedFlags(flags or 1)
        DialogBox(scope, expanded, content, composer, updatedFlags)
    }
}
