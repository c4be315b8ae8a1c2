package app.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * A download ring: a dim full circle with the done part ([progress], 0..1) drawn over it clockwise
 * from the top.
 */
@Composable
fun CircleProgress(modifier: Modifier, progress: Float) {
    Canvas(modifier) {
        val stroke = Stroke(width = 2.dp.toPx())
        val inset = stroke.width / 2
        val arcSize = size.copy(width = size.width - stroke.width, height = size.height - stroke.width)
        val topLeft = androidx.compose.ui.geometry.Offset(inset, inset)
        drawArc(Color(0x4DFFFFFF), 0f, 360f, false, topLeft, arcSize, style = stroke)
        drawArc(Color.White, -90f, 360f * progress.coerceIn(0f, 1f), false, topLeft, arcSize, style = stroke)
    }
}
