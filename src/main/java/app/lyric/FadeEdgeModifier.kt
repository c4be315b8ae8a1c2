/*
 * Fades the four edges of a composable by masking its pixels instead of clipping them. The content
 * is drawn into its own graphics layer, then up to four gradient strips are painted over it with
 * DstIn, which scales each existing pixel's alpha by the gradient's alpha. Sizes become pixels
 * during composition, brushes are built once per drawing size in drawWithCache, and the start and
 * end sides swap in right-to-left layouts.
 */
package app.lyric

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

// --- 核心渐隐边缘扩展函数 ---

/**
 * 自定义 Modifier：为内容添加柔和的半透明边缘（不裁切内容）。
 * 它使用 Brush.horizontalGradient 和 Brush.verticalGradient 以 DstIn 混合模式绘制在内容层上方。
 *
 * @param startAlpha 各边缘最外侧的透明度 (0.0=透明, 1.0=不透明)。
 * @param endAlpha 渐变内侧的透明度 (0.0=透明, 1.0=不透明)。
 * @param startFadeSize 起始侧渐变效果的宽度。
 * @param endFadeSize 顶部渐变效果的高度。
 * @param topFadeSize 结束侧渐变效果的宽度。
 * @param bottomFadeSize 底部渐变效果的高度。
 */
internal fun Modifier.fadeEdge(
    startAlpha: Float,
    endAlpha: Float,
    startFadeSize: Dp,
    endFadeSize: Dp,
    topFadeSize: Dp,
    bottomFadeSize: Dp,
) = composed {
    // Read during composition, so a change of layout direction recomposes and rebuilds the brushes
    // with mirrored positions.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    var resultModifier = this.graphicsLayer(LyricLayerAlpha)
    val density = LocalDensity.current
    val startPx = with(density) { startFadeSize.toPx() }
    val endPx = with(density) { endFadeSize.toPx() }
    val topPx = with(density) { topFadeSize.toPx() }
    val bottomPx = with(density) { bottomFadeSize.toPx() }

    resultModifier.drawWithCache {
        // 渐变色：从 startAlpha 过渡到 endAlpha
        val colors = listOf(
            Color.Black.copy(alpha = startAlpha),
            Color.Black.copy(alpha = endAlpha)
        )
        // The reversed order keeps startAlpha at the outer edge for gradients that end at the
        // right or bottom edge.
        val rtlColors = colors.reversed()
        val width = size.width
        val height = size.height
        val startBrush = if (isRtl) {
            // RTL example: with width 300 and startPx 40, the gradient runs from x 260 (endAlpha)
            // to x 300 (startAlpha), which fades the right edge.
            Brush.horizontalGradient(rtlColors, width - startPx, width)
        } else {
            Brush.horizontalGradient(colors, 0F, startPx)
        }
        // The end-side strip width comes from topFadeSize, and the top strip height below comes
        // from endFadeSize.
        val endBrush = if (isRtl) {
            Brush.horizontalGradient(colors, 0F, topPx)
        } else {
            Brush.horizontalGradient(rtlColors, width - topPx, width)
        }
        val topBrush = Brush.verticalGradient(colors, 0F, endPx)
        val bottomBrush = Brush.verticalGradient(rtlColors, height - bottomPx, height)

        // Each DstIn rect multiplies alpha again, so where strips overlap, such as at corners, the
        // fades compound: 0.5 from each of two strips leaves 0.25.
        onDrawWithContent {
            drawContent()

            // 1. 绘制起始侧渐变（橡皮擦）
            if (startPx > 0F) {
                // LTR example: with startPx 40, startAlpha 0 and endAlpha 1, a pixel at x 20 keeps
                // about half its alpha and one at x 40 keeps all of it.
                val rawStartTopLeft = if (isRtl) Offset(width - startPx, 0F) else Offset(0F, 0F)
                drawRect(
                    brush = startBrush,
                    topLeft = rawStartTopLeft,
                    size = Size(startPx, height),
                    blendMode = BlendMode.DstIn
                )
            }

            // 2. 绘制结束侧渐变（橡皮擦）
            if (topPx > 0F) {
                val rawTopFadeTopLeft = if (isRtl) Offset(0F, 0F) else Offset(width - topPx, 0F)
                drawRect(
                    brush = endBrush,
                    topLeft = rawTopFadeTopLeft,
                    size = Size(topPx, height),
                    blendMode = BlendMode.DstIn
                )
            }

            // 3. 绘制顶部渐变（橡皮擦）
            if (endPx > 0F) {
                drawRect(
                    brush = topBrush,
                    topLeft = Offset(0F, 0F),
                    size = Size(width, endPx),
                    blendMode = BlendMode.DstIn
                )
            }

            // 4. 绘制底部渐变（橡皮擦）
            if (bottomPx > 0F) {
                drawRect(
                    brush = bottomBrush,
                    topLeft = Offset(0F, height - bottomPx),
                    size = Size(width, bottomPx),
                    blendMode = BlendMode.DstIn
                )
            }
        }
    }
}
