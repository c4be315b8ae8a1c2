/*
 * Draws a timed crossfade from one painter to another, measuring progress from the uptime of the
 * first draw. Each draw turns elapsed time into a 0..1 progress value, draws the start and end
 * layers with alphas derived from it, and rewrites a snapshot-state frame counter until progress
 * reaches 1. It then marks itself finished, releases the start painter, and from then on draws
 * only the end painter. Alpha and color filter arrive through the overrides a and e, are held in
 * snapshot states, and are read while drawing. The reported intrinsic size merges both painters'
 * sizes.
 */
package app.coil

import android.os.SystemClock
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.ui.graphics.ColorFilter
import kotlin.math.max

// Packed size whose width and height are both NaN.
private const val UNSPECIFIED_SIZE = 9205357640488583168L

/**
 * A painter that transitions from [start] to [end] with a crossfade animation.
 */
class CrossfadePainter(
    var start: androidx.compose.ui.graphics.painter.Painter?,
    val end: androidx.compose.ui.graphics.painter.Painter?,
    val contentScale: androidx.compose.ui.layout.ContentScale,
    val durationMillis: Int,
    val reverse: Boolean,
    val useIntrinsicSize: Boolean,
) : androidx.compose.ui.graphics.painter.Painter() {

    /**
     * A value of -1 means no frame has been drawn yet; the first draw replaces it with the current
     * uptime.
     */
    var startTimeMillis = -1L
    var finished = false

    /**
     * Read and rewritten on every draw that has not yet finished, so it changes once per
     * in-progress frame.
     */
    val frameCount = SnapshotStateKt.h(0)
    val alphaState = SnapshotStateKt.h(1f)
    val alpha: Float get() = (alphaState.value as Number).toFloat()
    val colorFilterState = SnapshotStateKt.h(null)

    override fun a(alpha: Float): Boolean {
        (alphaState as SnapshotMutableStateImpl).value = alpha
        return true
    }

    override fun e(colorFilter: ColorFilter?): Boolean {
        (colorFilterState as SnapshotMutableStateImpl).value = colorFilter
        return true
    }

    /**
     * When both sizes are specified, takes the larger width and the larger height separately; for
     * example 100x50 and 80x120 give 100x120. Only when useIntrinsicSize is set does a single
     * specified size win alone.
     */
    override fun h(): Long {
        // A null painter yields 0L, a packed 0x0 size, which is not UNSPECIFIED_SIZE and therefore
        // counts as specified.
        val start = start?.h() ?: 0L
        val end = end?.h() ?: 0L
        val isStartSpecified = start != UNSPECIFIED_SIZE
        val isEndSpecified = end != UNSPECIFIED_SIZE

        return if (isStartSpecified && isEndSpecified) {
            // Width sits in the high 32 bits, height in the low 32 bits.
            val width = max(Float.fromBits((start shr 32).toInt()), Float.fromBits((end shr 32).toInt()))
            val height = max(
                Float.fromBits((start and 0xffffffffL).toInt()),
                Float.fromBits((end and 0xffffffffL).toInt())
            )
            (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
        } else if (useIntrinsicSize && isStartSpecified) {
            start
        } else if (useIntrinsicSize && isEndSpecified) {
            end
        } else {
            UNSPECIFIED_SIZE
        }
    }

    override fun androidx.compose.ui.graphics.drawscope.DrawScope.i() {
        if (finished) {
            drawLayer(end, alpha)
            return
        }

        // Compute the alpha to draw the layers with.
        val uptimeMillis = SystemClock.uptimeMillis()
        if (startTimeMillis == -1L) {
            startTimeMillis = uptimeMillis
        }
        // Example: durationMillis 300 and 150 ms elapsed give 0.5. Later draws clamp to 1, which
        // ends the transition.
        val normalized = ((uptimeMillis - startTimeMillis) / durationMillis.toFloat()).coerceIn(0f, 1f)
        // With alpha 1 and progress 0.5, end draws at 0.5, and start draws at 0.5 when reverse is
        // set, otherwise at 1.
        val endAlpha = alpha * normalized
        val startAlpha = if (reverse) alpha - endAlpha else alpha

        // Draw the current frame.
        finished = normalized >= 1f
        // Start is drawn before end, so the end layer is painted over it.
        drawLayer(start, startAlpha)
        drawLayer(end, endAlpha)

        if (finished) {
            // Drop the start painter once the transition is done.
            start = null
        } else {
            // Bump the frame counter.
            (frameCount as SnapshotMutableStateImpl).value = (frameCount.value as Number).toInt() + 1
        }
    }

    /**
     * Layers with a null painter or an alpha of 0 or less are skipped. The drawn size comes from
     * b0.g_2.j applied to the source size and the ContentScale result, but only when both sizes
     * pass the checks; otherwise the whole destination size is used.
     */
    fun androidx.compose.ui.graphics.drawscope.DrawScope.drawLayer(painter: androidx.compose.ui.graphics.painter.Painter?, alpha: Float) {
        if (painter == null || alpha <= 0f) return

        val dstSize = c()
        val srcSize = painter.h()
        val scaleFactor = if (srcSize != UNSPECIFIED_SIZE && !androidx.compose.ui.geometry.Size.e(srcSize) &&
            dstSize != UNSPECIFIED_SIZE && !androidx.compose.ui.geometry.Size.e(dstSize)
        ) {
            b0.g_2.j(srcSize, contentScale.a(srcSize, dstSize))
        } else {
            dstSize
        }

        // Example: destination 200x100 and scaled content 100x100 give a horizontal inset of 50
        // and a vertical inset of 0.
        if (dstSize != UNSPECIFIED_SIZE && !androidx.compose.ui.geometry.Size.e(dstSize)) {
            // Center the scaled content by insetting equally on both sides.
            val horizontal = (Float.fromBits((dstSize shr 32).toInt()) -
                Float.fromBits((scaleFactor shr 32).toInt())) / 2
            val vertical = (Float.fromBits((dstSize and 0xffffffffL).toInt()) -
                Float.fromBits((scaleFactor and 0xffffffffL).toInt())) / 2
            b1().a.c(horizontal, vertical, horizontal, vertical)
            // The finally block applies the negated insets, so the draw scope is restored even if
            // the painter throws.
            try {
                with(painter) { g(scaleFactor, alpha, colorFilterState.value as ColorFilter?) }
            } finally {
                b1().a.c(-horizontal, -vertical, -horizontal, -vertical)
            }
        } else {
            with(painter) { g(scaleFactor, alpha, colorFilterState.value as ColorFilter?) }
        }
    }
}
