/*
 * Composable lambda that renders LabeledInput with the captured label, value and callback.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class TextFieldComposable(
    val label: String,
    val value: String,
    val onValueChange: (String) -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * changedFlags is unused; the captured changed value, with bit 0x1 set, goes through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        LabeledInput(
            label,
            value,
            onValueChange,
            composer,
            updateChangedFlags(changed or 0x1),
        )
    }
}
