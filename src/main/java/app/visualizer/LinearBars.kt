/*
 * Draws up to 56 rounded bars mirrored around the draw area's vertical centre, each bar from one
 * unsigned audio byte, with no animation. setBarCount builds the bars and resets bounds, so the
 * next update recomputes the spacing and the height limit. draw moves the origin to the left edge
 * at mid height.
 */
package app.visualizer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

class LinearBars(private val barPaint: Paint) : Renderer {
    private val bounds = Rect()
    private var bars = emptyArray<RectF>()
    private val spacingRatio = 0.7f
    private val cornerRadius = 10f
    private var maxBarHeight = 0F
    private var heightRatio = 1f / 3f

    override fun getStyle(): Renderer.VisualizerMode {
        return Renderer.VisualizerMode.WAVE
    }

    override fun setBarCount(count: Int) {
        val barNum = minOf(56, count)
        val newBars = Array(barNum) {
            RectF(
                0f,
                -5f, 0f, 5f
            )
        }
        bars = newBars
        bounds.set(0, 0, 0, 0)
    }

    override fun update(drawArea: Rect, data: ByteArray?) {
        if (drawArea != bounds) {
            // Each half of a bar can reach a third of the area height, so a full bar spans at most
            // two thirds of it.
            maxBarHeight = drawArea.height() * heightRatio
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
                var min = 4f
                it.forEachIndexed { index, buf ->
                    val rect = bars[index]
                    // Byte 0xFF gives 127/128 of maxBarHeight above and below the centre, and 0xC0
                    // gives half; values at or below 128 are clamped to 4 px.
                    val max = (buf.toInt().and(0xFF) - 128) / 128f * maxBarHeight
                    rect.bottom = if (max < min) min else max
                    rect.top = -rect.bottom
                }
            } else {
                // With more bytes than bars, bar i reads byte i*div with the step capped at 10;
                // e.g. 200 bytes for 56 bars give div 3.
                var div = it.size / bars.size
                if (div > 10) {
                    div = 10
                }

                var min = 4f
                bars.forEachIndexed { index, rect ->
                    val buf = it[index * div]
                    val max = (buf.toInt().and(0xFF) - 128) / 128f * maxBarHeight
                    rect.bottom = if (max < min) min else max
                    rect.top = -rect.bottom
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()

        canvas.translate(bounds.left.toFloat(), (bounds.top + bounds.bottom) / 2f)

        for (bar in bars) {
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, barPaint)
        }

        canvas.restore()
    }

    override fun onStop() {

    }
}
