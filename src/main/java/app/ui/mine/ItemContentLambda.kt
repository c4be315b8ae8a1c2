/*
 * Composable content that renders ThemeCustomCover for one item inside the caller's column,
 * passing its selected state and click callback.
 */
package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.widget.SingleChoiceItem
import kotlin.jvm.functions.Function2

class ItemContentLambda(
    private val columnScope: ColumnScope,
    private val item: SingleChoiceItem,
    private val selected: Boolean,
    private val onClick: (SingleChoiceItem) -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The captured changedFlags with bit 1 forced on are used, and the flags argument of
        // invoke is not read.
        val skip = updateChangedFlags(changedFlags or 1)
        ThemeCustomCover(columnScope, item, selected, onClick, composer, skip)
    }
}
