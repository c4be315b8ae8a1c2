/*
 * Draws one row of a lazy share-target list by rendering the item at the given index with
 * ShareImageItem and passing the content callback through. Before drawing, it folds whether the
 * scope and index changed into the change flags. The row is skipped only when those flags match
 * the unchanged pattern and the composer allows skipping.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope

class ShareItemComposable(
    private val items: List<ShareAppInfo>,
    private val content: (ShareAppInfo) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When the bits worth 2 and 4 say nothing about the scope, the composer is asked: 4 means
        // changed, 2 means unchanged.
        val changedMask = if ((changed and 6) == 0) {
            changed or if (composer.changed(scope)) 4 else 2
        } else {
            changed
        }
        // Bits 0x30 play the same role for the index: 32 means changed, 16 means unchanged.
        val fullChanged = if ((changed and 0x30) == 0) {
            changedMask or if (composer.changed(index)) 32 else 16
        } else {
            changedMask
        }
        // With changed = 0 and nothing changed, the flags become 2 | 16 = 18. Masked with 0x93
        // that is still 18, not 146, so the row is drawn.
        if ((fullChanged and 0x93) != 146 || !composer.skipping) {
            val item = items[index]
            composer.K(310151541)
            ShareImageItem(
                Modifier,
                item,
                0L,
                content,
                composer,
                70,
                4,
            )
            composer.E()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
