/*
 * Wraps a ConvertItemRow call as a two-argument composable function, passing on the stored view
 * state and item with changed flags that have bit 0 set.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ThemeSectionLambda(private val viewState: ConvertItem, private val themeItem: RecordsListState, private val `$changed`: Int) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(composer: Composer?, unused: Int?) {
        val `$changed1` = updateChangedFlags(`$changed` or 1)
        ConvertItemRow(viewState, themeItem, composer, `$changed1`)
    }
}
