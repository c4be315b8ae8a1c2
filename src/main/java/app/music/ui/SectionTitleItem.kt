/*
 * Composes one lazy-list row from a snapshot list of lyric lines. The entry at index is cast to
 * LyricItem, and its content is drawn as text in the theme's textColor.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.theme.currentTextStyle as appColors
import kotlin.jvm.internal.Lambda
import lyrics.LyricItem

class SectionTitleItem(private val titles: androidx.compose.runtime.snapshots.SnapshotStateList<*>) : Lambda<Unit>(4),
    (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed1 = changed
        // Mark the scope and the index as changed or unchanged when the caller did not decide it
        if ((changed and 0x6) == 0) {
            // Scope and index are each compared only when the caller left their bits open. A
            // changed scope sets 4 and an unchanged one 2. A changed index sets 32 and an
            // unchanged one 16.
            changed1 = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            changed1 = changed1 or if (composer.changed(index)) 32 else 16
        }
        // 0x93 masks 1+2+16+128, and 146 is 2+16+128. Skipping needs both scope and index
        // unchanged plus bit 128, with bit 1 clear.
        if ((changed1 and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // index must lie within titles, and the cast throws if an entry is not a LyricItem.
            val item = titles[index] as LyricItem
            composer.K(-596830927)
            androidx.compose.material.TextKt.b(
                item.content,
                androidx.compose.foundation.layout.SizeKt.e(Modifier),
                appColors(composer).textColor,
                b8.wd_2.o(16),
                null,
                null,
                null,
                0L,
                null,
                androidx.compose.ui.text.style.TextAlign(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3120,
                0,
                130544
            )
            composer.E()
        }
    }
}
