/*
 * Item lambda for a lazy list that draws one FixOption per entry of songIds. Each option gets an
 * ItemClickHandler bound to the same view model and audioFixData.
 */
package app.music.ui

import androidx.compose.runtime.Composer

class SongItemsContent(
    private val songIds: List<Int>,
    private val viewModel: DorreRixViewModel,
    private val audioFixData: AudioFixData
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        item: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // When the index bits (mask 112) are unset, the composer compares index with its last
        // value and records 32 if it changed or 16 if not.
        @Suppress("NAME_SHADOWING") val changed =
            if ((changed and 112) == 0) changed or (if (composer.changed(
                    index
                )
            ) 32 else 16) else changed
        // The row is skipped only when the masked bits equal 144 and the composer is skipping.
        if ((changed and 721) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val type = songIds[index]
            // Only the final position is marked; for example, with three ids only index 2 gets
            // true.
            val isLast = index == songIds.size - 1
            FixOption(
                type,
                0,
                composer,
                ItemClickHandler(viewModel, audioFixData),
                isLast
            )
        }
    }
}
