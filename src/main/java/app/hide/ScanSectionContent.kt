/*
 * Composable lambda that draws FilterButton in the stored row scope with the given title, icon and
 * click action.
 */
package app.hide

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ScanSectionContent(
    private val scope: RowScope,
    private val title: String,
    private val iconRes: Int,
    private val onClick: () -> Unit,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is not used; the stored flags, with bit 1 set, are passed
        // through updateChangedFlags instead.
        FilterButton(
            state = scope,
            title = title,
            iconRes = iconRes,
            onClick = onClick,
            composer = composer,
            changed = updateChangedFlags(flags or 1)
        )
    }
}
