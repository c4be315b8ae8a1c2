package app.lyric

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How far the content fades out at each edge; an edge left at 0 does not fade. FadingEdges.java
 * is this class as compiled (its int mask marks the edges left at their defaults), which Kotlin
 * callers can't build with named edges.
 */
data class FadingEdges(
    val start: Dp = 0.dp,
    val top: Dp = 0.dp,
    val end: Dp = 0.dp,
    val bottom: Dp = 0.dp,
) {
    companion object {
        @JvmField
        val ZERO = FadingEdges()
    }
}
