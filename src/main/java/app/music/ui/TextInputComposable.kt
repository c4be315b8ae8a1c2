/*
 * A composable lambda that calls SectionTitle with the stored arg, text and onTextChange.
 */
package app.music.ui

import androidx.compose.runtime.Composer

class TextInputComposable(val arg: Int, val arg1: Int, val text: String, val onTextChange: (String) -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The incoming changed value is not used; arg1, with bit 0 set, is passed through
        // updateChangedFlags instead.
        val changed =
            androidx.compose.runtime.updateChangedFlags(arg1 or 0b1)
        SectionTitle(
            arg,
            changed,
            composer,
            text,
            onTextChange
        )
    }
}
