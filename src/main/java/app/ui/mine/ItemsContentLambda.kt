/*
 * Composable content that shows ThemePreview for a CustomThemeViewState, using the captured flags
 * with bit 1 forced on instead of the flags passed in.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ItemsContentLambda(
    private val itemsState: CustomThemeViewState,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        val skip = updateChangedFlags(changedFlags or 1)
        ThemePreview(itemsState, composer, skip)
    }
}
