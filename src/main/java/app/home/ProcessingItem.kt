/*
 * List item that shows a progress line while the video list view model reports ads to process,
 * reading adCount and the listCountState value during composition. It renders nothing when adCount
 * is zero or less.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ads.packInt
import app.theme.currentTextStyle
import lazylist.ListItemScope
import material.TextComposables

internal class ProcessingItem(private val adSource: VideoListViewModel) : (ListItemScope, Composer, Int) -> Unit {
    override fun invoke(p1: ListItemScope, p2: Composer, p3: Int) {
        val f = p3
        val hasDirty = (f and 81) == 16
        var composer = p2
        // When the flag test matches and the composer allows skipping, the group is skipped and no
        // text is emitted.
        if (hasDirty && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (adSource.adCount > 0) {
                val loaded = adSource.listCountState.value
                // With 3 loaded and adCount 5, the text reads "Processing... (3/5)".
                val text = "Processing... (" + loaded + "/" + adSource.adCount + ")"
                // The text size is 12 sp, packed by packInt, and the color comes from the current
                // text style.
                val sp = packInt(12)
                TextComposables.text(
                    text,
                    androidx.compose.foundation.layout.PaddingKt.g(
                        androidx.compose.foundation.layout.SizeKt.e(Modifier), 16f, 8f
                    ),
                    currentTextStyle(composer).textColor,
                    sp,
                    null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                    composer, 3120, 3120, 120816
                )
            }
        }
    }
}
