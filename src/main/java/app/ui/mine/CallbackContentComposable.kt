/*
 * Renders HeaderContent.Header with the held action, passing the stored changed value with its
 * lowest bit set.
 */
package app.ui.mine

import androidx.compose.runtime.Composer

class CallbackContentComposable(
    val changed: Int,
    val action: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        HeaderContent.Header(action, p1, changed or 1)
    }
}
