/*
 * A composable function object that calls loadingPlaceholder with the stored flags, their lowest
 * bit set and passed through updateChangedFlags; the changed argument is not used.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ScreenComposable(private val flags: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        val updatedFlags = updateChangedFlags(flags or 1)
        loadingPlaceholder(composer, updatedFlags)
    }
}
