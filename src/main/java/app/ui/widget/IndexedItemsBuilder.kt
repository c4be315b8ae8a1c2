/*
 * Fills a lazy list with one full-width, pill-shaped button for each pair. The first value of a
 * pair is a string resource shown as 12 sp text. The second value is passed to clickToNav.
 */
package app.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class IndexedItemsBuilder(private val items: List<Pair<Int, String>>) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // With a null key, rows are identified by their index. Reordering the list therefore
        // reuses row state by position.
        lazyListScope.items(items.size, null) { i ->
            val item = items[i]
            // RoundedCornerShape(50) is 50 percent of the shorter side, so the 46 dp tall button
            // has fully rounded ends.
            TextMaskingButton(
                modifier = Modifier
                    .height(46.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(50))
                    .clickToNav(item.second)
            ) {
                Text(
                    stringResource(item.first),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    fontSize = 12.sp
                )
            }
        }
    }
}
