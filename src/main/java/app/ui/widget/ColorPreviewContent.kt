/*
 * Composable body for a BoxScope that hands strokeCanvas the scope and two fixed color-and-number
 * pairs, passing 0 as the changed value.
 */
package app.ui.widget

import androidx.compose.runtime.Composer

class ColorPreviewContent(
    val state: androidx.compose.foundation.layout.BoxScope
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Infix and and xor bind left to right, so this tests (changed and 11) xor 2: changed = 0
        // gives 2 and draws, while changed = 2 gives 0 and leaves the choice to composer.j().
        if ((changed and 11 xor 2) != 0 || !composer.j()) {
            val colors = listOf(
                androidx.compose.ui.graphics.Color(-34819299868672L) to 28,
                androidx.compose.ui.graphics.Color(-2250562863104L) to 10
            )
            strokeCanvas(state, colors, composer, 0)
            return Unit
        } else {
            composer.B()
            return Unit
        }
    }
}
