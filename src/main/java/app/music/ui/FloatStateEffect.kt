/*
 * Builds a ResetFloatStateEffect over the held float state whenever the disposable effect runs.
 */
package app.music.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class FloatStateEffect(private val state: MutableState<Float>) : Function1<DisposableEffectScope, ResetFloatStateEffect> {
    /**
     * The scope argument is not used.
     */
    override fun invoke(scope: DisposableEffectScope): ResetFloatStateEffect = ResetFloatStateEffect(state)
}
