/*
 * A function object that ignores its DisposableEffectScope argument and returns a new
 * ProgressEffectResult built from the stored progress state.
 */
package app.compose

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class DisposableProgressEffect(val progressState: MutableState<Float>) : (DisposableEffectScope) -> Any {
    override operator fun invoke(effect: DisposableEffectScope): Any {
        return ProgressEffectResult(progressState)
    }
}
