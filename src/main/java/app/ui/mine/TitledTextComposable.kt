/*
 * Renders RateSection.Title with the held text, passing changed with its lowest bit set.
 */
package app.ui.mine

import androidx.compose.runtime.Composer

class TitledTextComposable(
    val text: String,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        RateSection.Title(text, p1, changed or 1)
    }
}
