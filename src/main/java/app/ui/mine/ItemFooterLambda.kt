/*
 * Composable content that draws ThemeImage for one SingleChoiceItem in the given column scope.
 */
package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.widget.SingleChoiceItem
import kotlin.jvm.functions.Function2

class ItemFooterLambda(
    private val columnScope: ColumnScope,
    private val item: SingleChoiceItem,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The captured flags with bit 1 set are used, and the runtime flags are not read.
        val skip = updateChangedFlags(changedFlags or 1)
        ThemeImage(columnScope, item, composer, skip)
    }
}
