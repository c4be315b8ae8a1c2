/*
 * Composable lambda that draws hideMediaTypeScreen with the stored title and the stored flags,
 * with bit 1 set.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ScanTitleContent(
    private val title: String,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        hideMediaTypeScreen(
            changed = updateChangedFlags(flags or 1),
            composer = composer,
            title = title
        )
    }
}
