/*
 * Draws one row of a lazy list. The entry at the given index is shown as top-centered text in a 40
 * dp row, and clicking the text reports that entry to the callback.
 */
package dallezo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.clickable
import app.dallezo.LtChatData
import app.theme.AppTypography
import app.theme.currentTextStyle

public class ListItemRenderer(private val items: List<LtChatData>, private val onItemClick: Function1<LtChatData, Unit>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes the captured list directly, so the index passed in must be within its size.
        val item = items[index]
        Box(modifier = Modifier.fillMaxWidth().height(40.dp), contentAlignment = Alignment.TopCenter) {
            // Keyed on the callback and the item, so the action is rebuilt only when either
            // changes. The click target is the Text, so only the text reacts, not the whole row.
            val onClick = remember(onItemClick, item) { ItemClickAction(onItemClick, item) }
            Text(
                text = stringResource(item.textRes),
                modifier = Modifier.clickable(onClick = onClick),
                color = currentTextStyle().color,
                fontSize = 16.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                lineHeight = 1.2.em
            )
        }
    }
}
