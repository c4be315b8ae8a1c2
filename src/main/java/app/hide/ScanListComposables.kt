package app.hide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.VerticalSpacer

/**
 * Trailing list entry that adds a spacer of height 10 after the last row.
 */
internal object ScanListComposables {
    val scanListContent: ComposableLambda = composableLambdaInstance(
        1318164567,
        false,
        ScanListItemContent
    )

    private object ScanListItemContent : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(
            item: LazyItemScope,
            composer: Composer,
            changed: Int,
        ) {
            // Draws the spacer unless the flags report no change and the composer allows skipping.
            // In that case the earlier output is kept.
            if ((changed and 0x0051) != 16 || !composer.skipping) {
                VerticalSpacer(
                    height = 10,
                    composer = composer,
                    changed = 6
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
