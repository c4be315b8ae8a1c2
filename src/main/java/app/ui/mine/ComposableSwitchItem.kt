/*
 * Renders SwitchRow from a label, a checked value and a change handler, all fixed when the
 * instance is built.
 */
package app.ui.mine

import androidx.compose.runtime.Composable

class ComposableSwitchItem(
    private val label: String,
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SwitchRow(label, checked, onCheckedChange)
    }
}
