/*
 * A composable lambda that renders DebugText with the label fixed at construction.
 */
package app.ui.mine

import androidx.compose.runtime.Composable

class LabelledComposable(private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DebugText(label = label)
    }
}
