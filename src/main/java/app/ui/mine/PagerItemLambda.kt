/*
 * Lazy-list item content that draws a ShareImageItem for the ShareAppInfo at an index, and skips
 * the work when the composer allows it.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.share.ShareAppInfo
import app.share.ShareImageItem
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.functions.Function4

class PagerItemLambda(
    private val items: SnapshotStateList<*>,
    private val onClick: (ShareAppInfo) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var newFlags = flags
        // When bits 2 and 4 are both clear, the composer decides which is set: 4 if itemScope
        // changed, else 2.
        val hasScopeArg = (flags and 6) == 0
        if (hasScopeArg) {
            newFlags = flags or if (composer.changed(itemScope)) 4 else 2
        }
        // The same check for the index sets 32 if it changed, else 16.
        if ((flags and 48) == 0) {
            newFlags = newFlags or if (composer.changed(index)) 32 else 16
        }
        // The content is skipped only when the masked value is exactly 146 and the composer is
        // skipping. For example, incoming flags of 128 with an unchanged scope and index give
        // 128|2|16 = 146, while flags of 0 give 18, so the item always composes.
        if ((newFlags and 147) != 146 || !composer.skipping) {
            // The cast throws if the list element is not a ShareAppInfo.
            val itemData = items.get(index) as ShareAppInfo
            composer.startReplaceableGroup(-339879572)
            ShareImageItem(
                modifier = Modifier,
                app = itemData,
                shadowElevation = 0L,
                onShareClick = onClick,
                composer, 70, 4
            )
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
