/*
 * Composable content that draws ConvertButton with the stored click handler. It ignores the
 * incoming changed value and forwards the captured flags with bit 0x1 set.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class ComposableButtonContent(
    private val finalChanged: Int,
    private val onClick: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        ConvertButton(onClick, composer, updateChangedFlags(finalChanged or 0x1))
    }
}
