/*
 * Adapts a four-argument content lambda into a (Composer, Int) lambda by supplying the stored
 * IntSize and Constraints.
 */
package ui.slider

import androidx.compose.runtime.Composer

internal class ColorfulSliderSurface(
    private val content: (androidx.compose.ui.unit.IntSize, androidx.compose.ui.unit.Constraints, Composer, Int) -> Unit,
    private val offset: androidx.compose.ui.unit.IntSize,
    private val size: androidx.compose.ui.unit.Constraints
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            // The content always receives 0 as its own changed value.
            content(offset, size, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
