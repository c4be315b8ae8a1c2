/*
 * A restart lambda that calls strokeCanvas again with the captured box scope and its list of
 * color/int pairs. It passes the stored flags with 1 OR-ed in through updateChangedFlags and does
 * not use its own Int argument.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.BoxScope as HeaderState
import androidx.compose.ui.graphics.Color

class RenderListContent(
    private val changed: HeaderState,
    private val items: List<Pair<Color, Int>>,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        i: Int,
    ) {
        strokeCanvas(changed, items, composer, updateChangedFlags(flags or 1))
    }
}
