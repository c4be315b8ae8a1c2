/*
 * Draws ShareImageItem for the list entry at a given index and skips the work when Compose reports
 * nothing changed. The text color comes from the theme's dark or light text style. The title click
 * handler is remembered and rebuilt only when title or onItemClick changes.
 */
package app.room

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import kotlin.jvm.internal.Lambda
import app.theme.ThemeKt
import app.share.ShareAppInfo
import app.share.ShareImageItem

class RowItemsContent(
    val items: androidx.compose.runtime.snapshots.SnapshotStateList<ShareAppInfo>,
    val title: String,
    val onItemClick: () -> Unit,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        pageScope: LazyItemScope,
        itemIndex: Int,
        composer: Composer,
        changed: Int,
    ) {
        // The composer compares the scope only when the caller left the scope's bits (0x6) unset,
        // adding 0x4 if it differs or 0x2 if it is the same; for example, changed = 0 with a new
        // scope gives 0x4.
        val finalChanged = when (changed and 0x6 == 0) {
            true -> changed or (if (composer.changed(pageScope)) 0x4 else 0x2)
            else -> changed
        }
        // The index follows the same rule in the 0x30 bits, adding 0x20 if it differs or 0x10 if
        // not.
        val finalChanged1 = when (finalChanged and 0x30 == 0) {
            true -> finalChanged or (if (composer.changed(itemIndex)) 0x20 else 0x10)
            else -> finalChanged
        }

        // Neither the scope nor the index changed: keep the previously composed item
        if (finalChanged1 and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This throws if itemIndex is past the end of the list, so the list must not shrink
            // below the count given to the lazy list.
            val item = items.get(itemIndex)
            composer.startReplaceGroup(-1236362905)
            // Each theme branch opens its own replace group, which the shared endReplaceGroup
            // below closes, so a theme switch replaces the group instead of reusing the other
            // branch's slots.
            val textColor = when {
                ThemeKt.isDarkTheme(composer) -> {
                    composer.startReplaceGroup(-1702450033)
                    val textStyle = ThemeKt.currentTextStyle(composer)
                    textStyle.darkTextColor
                }

                else -> {
                    composer.startReplaceGroup(-1702449007)
                    val textStyle = ThemeKt.currentTextStyle(composer)
                    textStyle.lightTextColor
                }
            }
            composer.endReplaceGroup()
            // The click handler is remembered until the title or the callback change
            composer.startReplaceGroup(-1702447343)
            val inputsChanged = composer.changed(title) or composer.changed(onItemClick)
            var titleClickHandler = composer.rememberedValue()
            // Composer.Empty means nothing is remembered yet, as on the first composition.
            if (inputsChanged || titleClickHandler == Composer.Empty) {
                titleClickHandler = RowTitleAction(title, onItemClick)
                composer.updateRememberedValue(titleClickHandler)
            }
            composer.endReplaceGroup()
            ShareImageItem(
                Modifier,
                item,
                textColor,
                titleClickHandler as (ShareAppInfo) -> Unit,
                composer,
                70,
                0
            )
            composer.endReplaceGroup()
        }
    }
}
