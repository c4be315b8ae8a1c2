/*
 * Draws one lazy-list row as full-width, centred text that takes taps through a ripple modifier.
 * The list calls invoke with the item scope and the row index, and the text is items at that
 * index. The click callback is built from onSelect, the row text and onClick, kept in the
 * composer's remembered slot, and rebuilt only when one of those changes or nothing is stored yet.
 */
package app.ui.mine

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import app.ads.packInt
import app.compose.rippleClickable

class ItemButtonContent(
    private val items: List<String>,
    private val onSelect: (String) -> Unit,
    private val onClick: () -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        lazyItem: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Compose change flags: record whether the item scope and the index changed
        var param = changed
        // When the caller has not set the scope bits (mask 6), store 4 if the composer reports the
        // scope changed and 2 if not; the index uses 32 or 16 under mask 48 the same way.
        if ((changed and 6) == 0) {
            val shouldShift = composer.changed(lazyItem)
            param = changed or (if (shouldShift) 4 else 2)
        }

        var param2 = param
        if ((changed and 48) == 0) {
            val shouldShift2 = composer.changed(index)
            param2 = param or (if (shouldShift2) 32 else 16)
        }

        // A changed scope or index sets 4 or 32 instead of 2 or 16, so the masked value is no
        // longer 146 and the body runs instead of being skipped.
        if ((param2 and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val itemText = items[index]
            param = param2 and 14
            composer.startReplaceGroup(791228621)
            val textColor = androidx.compose.ui.graphics.Color.c
            val fontSize = packInt(16)
            composer.startReplaceGroup(-1914133197)
            val cond1 = composer.changed(onSelect)
            // param was masked with 14 above, so (param and 112) is 0, and 0 xor 48 is 48, which
            // is over 32; this therefore reduces to composer.changed(itemText).
            val cond2 = (((param and 112) xor 48) > 32 && composer.changed(itemText)) || (param and 48) == 32

            var isChanged = cond1 or cond2
            isChanged = isChanged or composer.changed(onClick)
            var nextValue = composer.rememberedValue()
            if (isChanged || nextValue === Composer.Empty) {
                nextValue = StringCallbackAction(onSelect, itemText, onClick)
                composer.updateRememberedValue(nextValue)
            }

            val clickCallback = nextValue as () -> Unit
            composer.endReplaceGroup()

            val clickableModifier = Modifier.rippleClickable(
                radius = 0.0f,
                isCircle = false,
                onClick = clickCallback
            )

            val modifier = clickableModifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)

            Text(
                text = itemText,
                modifier = modifier,
                color = textColor,
                fontSize = fontSize,
                textAlign = TextAlign.Center
            )

            composer.endReplaceGroup()
        }
    }
}
