/*
 * Composable content that renders ListenRecordPageContent from the listening records view model
 * and the pager state, and passes on a layout-coordinates callback.
 */
package app.ui.mine

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2
import androidx.compose.ui.layout.LayoutCoordinates as LayoutInfo

class ScreenContentLambda(
    private val screenState: ListeningRecordsViewModel,
    private val pagerState: PagerState,
    private val onValueChange: (LayoutInfo) -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The captured changedFlags with bit 1 forced on drive recomposition, and the flags
        // argument of invoke is ignored.
        val skip = updateChangedFlags(changedFlags or 1)
        ListenRecordPageContent(screenState, pagerState, onValueChange, composer, skip)
    }
}
