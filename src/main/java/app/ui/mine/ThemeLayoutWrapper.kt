/*
 * Composable lambda that renders AutoPlaySetting, passing items with bit 0x1 set through
 * updateChangedFlags.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

@Suppress("FunctionNaming")
internal class ThemeLayoutWrapper(
    val items: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        AutoPlaySetting(composer, updateChangedFlags(items or 0x1))
    }
}
