/*
 * Fills a lazy list with one ItemButton per string, giving every button the same click and dismiss
 * callbacks. It is used as LazyListScope content.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class LazyListContent(private val items: List<String>,
    private val onItemClick: (String) -> Unit,
    private val onDismiss: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(items) { item ->
            ItemButton(
                item = item,
                onItemClick = onItemClick,
                onDismiss = onDismiss
            )
        }
    }
}
