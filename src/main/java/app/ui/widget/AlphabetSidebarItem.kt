/*
 * Sizes, scales and tilts one letter cell of an alphabet sidebar by where the snapper places it,
 * then draws the caller's content inside. Each cell gets one letterCount-th of sizeDp's height.
 * Rotation and scale both read letters.c for index + 1 and divide it by the viewport height split
 * into letterCount slots.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.DpSize
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import kotlin.math.abs

class AlphabetSidebarItem(
    private val listState: LazyListState,
    private val letters: LazyListSnapperLayoutInfo,
    private val letterCount: Int,
    private val sizeDp: DpSize,
    private val offset: Float,
    private val content: @Composable LazyItemScope.(Int) -> Unit
) {
    @Composable
    operator fun invoke(it: LazyItemScope, index: Int) {
        val i2 = index + 1
        val count = letterCount.toFloat()

        // Rotation grows with the distance of the item from its snap position
        val indexChar = letters.c(i2)
        val layoutInfo by remember { derivedStateOf { listState.layoutInfo } }
        val itemHeight = layoutInfo.viewportSize.height / count
        // With a 600 px viewport and 10 letters a slot is 60 px, so a value of 30 gives -15
        // degrees; a zero-height viewport gives no tilt.
        val rotation = if (itemHeight != 0.0f) indexChar / itemHeight * -30.0f else 0.0f

        val sizeModifier = Modifier
            .height(sizeDp.height / count)
            .width(sizeDp.width)

        // Items closer than one slot to their snap position are scaled up
        val distance = abs(letters.c(i2))
        val visibleInfo by remember { derivedStateOf { listState.layoutInfo } }
        val slotHeight = visibleInfo.viewportSize.height / count
        // Scale falls linearly from offset + 1 at distance 0 to offset at one slot away; e.g. a 60
        // px slot and distance 30 give offset + 0.5, and anything farther stays at offset.
        val scale = if (distance >= 0 && distance <= slotHeight.toInt()) {
            offset + 1.0f - distance / slotHeight
        } else {
            offset
        }

        Box(
            modifier = sizeModifier
                .scale(scale)
                .graphicsLayer { rotationX = rotation },
            contentAlignment = Alignment.Center
        ) {
            content(it, index)
        }
    }
}
