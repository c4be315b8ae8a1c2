package app.lyric

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Each edge left out of the call stays at 0 (Kotlin's default mask: bit 1 is start, 2 top, 4 end,
// 8 bottom). Equality, hashing and toString fold start, top, end, then bottom, in field order.
data class FadingEdges(
    val start: Dp = 0.dp,
    val top: Dp = 0.dp,
    val end: Dp = 0.dp,
    val bottom: Dp = 0.dp,
) {
    companion object {
        /**
         * Mask 15 sets all four bits, so every edge is 0 whatever values are passed.
         */
        @JvmField
        val ZERO = FadingEdges()
    }
}
