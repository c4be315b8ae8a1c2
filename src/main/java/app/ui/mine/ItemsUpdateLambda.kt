/*
 * Composable content that draws ThemeModeSelector for the given state and sends choices back
 * through the ChangeAction callback, using the captured flags with bit 1 forced on.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ItemsUpdateLambda(
    private val itemsState: CustomThemeViewState,
    private val onUpdate: (ChangeAction) -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        val skip = updateChangedFlags(changedFlags or 1)
        ThemeModeSelector(itemsState, onUpdate, composer, skip)
    }
}
