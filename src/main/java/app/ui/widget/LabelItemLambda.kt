/*
 * Builds the item content for a lazy list in which each index renders one row. The label comes
 * from a string resource on the left, and its optional value is right-aligned after it. Values are
 * indexed directly from the labels list, so the index must be within its bounds.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.music.ui.truncatePath
import app.theme.currentTextStyle as appColors
import com.raldanor.base.utils.ScreenUtils

fun LabelItemLambda(labels: List<Pair<Int, String?>>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val label = stringResource(labels[index].first)
        Text(label, color = appColors().textPrimary, fontSize = 16.sp)
        val density = LocalDensity.current
        // The value gets the real screen width minus 95dp, in pixels, so truncatePath receives a
        // pixel budget.
        val maxWidth = ScreenUtils.getRealScreenWidth() - with(density) { 95.dp.toPx() }
        // Only the entry with exactly this resource id has its value shortened by truncatePath.
        // Every other value is shown as is. In both branches a null value becomes an empty string.
        val value = if (labels[index].first == 2131952504) {
            truncatePath(labels[index].second ?: "", maxWidth, 0)
        } else {
            labels[index].second ?: ""
        }
        // The value takes whatever width the label leaves, starts 30dp after it, and is cut with
        // an ellipsis after two lines.
        Text(
            value,
            Modifier.weight(1f).padding(start = 30.dp),
            color = appColors().textSecondary,
            fontSize = 16.sp,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
