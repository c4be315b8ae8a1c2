/*
 * A composable no-argument lambda that only renders PlayBackOptions when invoked.
 */
package app.ui.mine

import androidx.compose.runtime.Composable

class ComposableStateWrapper() : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlayBackOptions()
    }
}
