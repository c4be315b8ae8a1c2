/*
 * Draws a two-tone border. A light translucent gray path runs along the top, then a
 * half-transparent black path runs along the bottom. When rounded, each path ends in a half-oval
 * cap: the light one on the right end, the dark one on the left. When square, the light path
 * covers the left and top edges, and the dark path covers the right and bottom edges. The shared
 * path is reset before each half, and the shared paint's color is overwritten for each draw.
 */
package mirivo

import android.graphics.Paint
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.compose.dpIntToPx
import app.compose.dpToPx

/**
 * 复古风格边框绘制函数
 */
internal class RetroBorderDrawer(
    private val rounded: Boolean,
    private val cornerRadius: Float,
    private val path: Path,
    private val paint: Paint
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val canvas = scope.drawContext.canvas
        // Half a dp in pixels, used to inset every coordinate from the bounds.
        val stroke = 1.dpIntToPx() / 2f
        path.reset()
        if (rounded) {
            val corner = cornerRadius.dpToPx() / 2f
            path.moveTo(stroke + corner, stroke)
            path.lineTo(scope.size.width - corner - stroke, stroke)
            // The oval is corner wide and spans the full height. Sweeping 180° from -90° traces it
            // from the top, through its rightmost point, to the bottom.
            path.arcTo(
                rect = Rect(
                    left = scope.size.width - corner - stroke,
                    top = stroke,
                    right = scope.size.width - stroke,
                    bottom = scope.size.height - stroke
                ), startAngleDegrees = -90f, sweepAngleDegrees = 180f, forceMoveTo = false
            )
        } else {
            path.moveTo(stroke, scope.size.height - stroke)
            path.lineTo(stroke, stroke)
            path.lineTo(scope.size.width - stroke, stroke)
        }
        paint.color = 0xBAE5E5E5.toInt()
        // Wraps the shared platform paint so the Compose canvas can draw with it.
        canvas.drawPath(path, AndroidPaint(paint))
        path.reset()
        if (rounded) {
            val corner = cornerRadius.dpToPx() / 2f
            path.moveTo(scope.size.width - corner - stroke, scope.size.height - stroke)
            path.lineTo(stroke + corner, scope.size.height - stroke)
            // Sweeping 180° from 90° traces the left oval from the bottom, through its leftmost
            // point, to the top.
            path.arcTo(
                rect = Rect(
                    left = stroke,
                    top = stroke,
                    right = corner - stroke,
                    bottom = scope.size.height - stroke
                ), startAngleDegrees = 90f, sweepAngleDegrees = 180f, forceMoveTo = false
            )
        } else {
            path.moveTo(scope.size.width - stroke, stroke)
            path.lineTo(scope.size.width - stroke, scope.size.height - stroke)
            path.lineTo(stroke, scope.size.height - stroke)
        }
        paint.color = 0x80000000.toInt()
        canvas.drawPath(path, AndroidPaint(paint))
    }
}
