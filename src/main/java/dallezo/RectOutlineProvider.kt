/*
 * Provides a clip Shape that keeps the full width but cuts the height to 32dp from the top; it
 * serves as the window for the sliding two-line title.
 */
package dallezo

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.compose.dpIntToPx

// 裁剪为宽度不变、高度 32dp 的矩形区域
class RectOutlineProvider : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The height comes from dpIntToPx(32), not from size.height or density.
        return Outline.Rectangle(Rect(0f, 0f, size.width, dpIntToPx(32).toFloat()))
    }
}
