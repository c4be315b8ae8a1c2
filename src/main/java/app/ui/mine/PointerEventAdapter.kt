/*
 * Adapts a color callback by wrapping the color's raw value in ChangeAction.ChangeColor before
 * passing it on.
 */
package app.ui.mine

import androidx.compose.ui.graphics.Color

private class PointerEventAdapter(private val block: (ChangeAction) -> Unit) : (Color) -> Unit {
    override fun invoke(color: Color) {
        block(ChangeAction.ChangeColor(color.value))
    }
}
