/*
 * Restart lambda that redraws HideSwitchRow with the captured provider and callback. It passes the
 * captured changed value OR 1 through RecomposeScopeImplKt.e and ignores its second argument.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

class HideFolderScreen(private val enabledProvider: () -> Boolean, private val onSelect: (FolderAction) -> Unit, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, unused: Int) {
        val updatedFlags = RecomposeScopeImplKt.e(changed or 1)
        HideSwitchRow(enabledProvider, onSelect, composer, updatedFlags)
    }
}
