/*
 * Ignores the effect scope and returns a new KeyDisposable built from the key given at
 * construction.
 */
package app.dallezo

import androidx.compose.runtime.DisposableEffectScope

class DisposableEffectFactory(
    private val key: String
) : Function1<DisposableEffectScope, KeyDisposable> {
    override fun invoke(scope: DisposableEffectScope): KeyDisposable {
        return KeyDisposable(key)
    }
}
