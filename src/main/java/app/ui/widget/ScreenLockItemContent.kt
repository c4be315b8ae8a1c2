/*
 * Renders one row of a single-choice list inside a lazy list: a selection indicator beside the
 * text of items at that index. Tapping the row reports its index through onItemClick. The
 * selection itself is not changed here; it comes in as selectedIndex, so the indicator moves only
 * when a new selectedIndex is supplied.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.permission.SelectionIndicator
import app.compose.noIndicationClickable as clickableNoRipple
import app.theme.currentTextStyle as appColors

class ScreenLockItemContent(
    private val selectedIndex: Int,
    private val items: List<String>,
    private val onItemClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Click handler is kept across recompositions while index and callback stay the same
        val click = remember(index, onItemClick) {
            { onItemClick(index) }
        }
        // Height is held between 24 and 48 dp, so the 24 dp indicator always fits, and the 12 dp
        // bottom padding spaces consecutive rows.
        Row(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .heightIn(24.dp, 48.dp)
                .clickableNoRipple(false, click),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checked only for the row whose index equals selectedIndex, so at most one row shows
            // as selected.
            SelectionIndicator(
                Modifier
                    .padding(end = 4.dp)
                    .size(24.dp),
                selectedIndex == index
            )
            // items[index] throws when index is outside items, so the lazy list's item count must
            // not exceed items.size.
            Text(
                text = items[index],
                fontSize = 14.sp,
                color = appColors().textColor
            )
        }
    }
}
