/*
 * A DisposableEffect body that does no setup and returns a FloatStateSetter over sizeState, which
 * Compose disposes when the effect leaves.
 */
package app.room

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class SizeStateEffect(private val sizeState: MutableState<Float>) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        return FloatStateSetter(sizeState)
    }
}
