/*
 * Draws up to 56 cyan rounded bars standing on the bottom edge of the draw area, each bar's height
 * taken from one unsigned audio byte. setBarCount builds the bars and resets bounds, so the next
 * update lays them out with the same spacing rule as the other bar renderers. update sets the
 * heights, and draw moves the origin to the bottom-left corner.
 */
package app.visualizer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

class FlatBars : Renderer {
    private val bounds = Rect()
    private var bars = emptyArray<RectF>()
    private val spacingRatio = 0.7f
    private val cornerRadius = 10f
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.CYAN
    }

    override fun getStyle(): Renderer.VisualizerMode {
        return Renderer.VisualizerMode.WAVE
    }

    override fun setBarCount(count: Int) {
        val barNum = minOf(56, count)
        val newBars = Array(barNum) {
            RectF(
                0f,
                0f, 0f, -5f
            )
        }
        bars = newBars
        bounds.set(0, 0, 0, 0)
    }

    override fun update(drawArea: Rect, data: ByteArray?) {
        if (drawArea != bounds) {
            val width = drawArea.width()
            val barWidth = width / (1 + bars.size * (1 + spacingRatio))
            var i = 0
            for (bar in bars) {
                bar.left = (++i * (1 + spacingRatio) - spacingRatio) * barWidth
                bar.right = bar.left + spacingRatio * barWidth
            }
            bounds.set(drawArea)
        }

        data?.let {
            if (bars.size >= it.size) {
                it.forEachIndexed { index, buf ->
                    val rect = bars[index]
                    updateBar(buf, rect)
                }
            } else {
                // Bar i reads byte i*div, with div capped at 10. When data is shorter than the bar
                // count, only the first data.size bars change.
                var div = it.size / bars.size
                if (div > 10) {
                    div = 10
                }

                bars.forEachIndexed { index, rect ->
                    val buf = it[index * div]
                    updateBar(buf, rect)
                }
            }
        }
    }

    /**
     * Bars grow upward from y=0, which sits on the bottom edge, scaled by the full area height.
     * Byte 0xC0 reaches half the height; anything under 4 px, including bytes at or below 128, is
     * drawn as 4 px.
     */
    private fun updateBar(buf: Byte, rect: RectF) {
        rect.bottom = 0f
        val max = (buf.toInt().and(0xFF) - 128.0f) / 128.0f * bounds.height()
        rect.top = -if (max < 4f) 4f else max
    }

    override fun draw(canvas: Canvas) {
        canvas.save()

        canvas.translate(bounds.left.toFloat(), bounds.bottom.toFloat())

        for (bar in bars) {
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, barPaint)
        }

        canvas.restore()
    }

    override fun onStop() {

    }
}
