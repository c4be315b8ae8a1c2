/*
 * Draws 72 bars spaced 5 degrees apart to form a full circle, each a horizontal rounded rectangle
 * whose length follows one unsigned audio byte, drawn over a full-length track. The count is
 * fixed, so setBarCount does nothing. update re-centres the bars vertically when the draw area
 * changes and sets their lengths. draw rotates each bar and its track about (bounds.right/2,
 * bounds.bottom/2).
 */
package app.visualizer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.compose.dpIntToPx

class RadialBars(private val barPaint: Paint) : Renderer {
    private val bounds = Rect(0, 0, dpIntToPx(310), dpIntToPx(310))
    private val cornerRadius = 10.0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#0DFEFEFE")
    }
    private val maxBarLength = dpIntToPx(45).toFloat()
    private val barWidth = dpIntToPx(3).toFloat()
    private val angleStep = 5.0f
    private var rotation = 0.0f

    /**
     * Bars start 261 dp from the left (45 + 216). With the default 310 dp square the pivot is at
     * 155 dp, so bars run from 106 dp out to at most 151 dp from it.
     */
    private val startX = maxBarLength + dpIntToPx(216)
    private val trackRect =
        RectF(startX, bounds.centerY() - barWidth / 2, startX + maxBarLength, bounds.centerY() + barWidth / 2)
    private val barRects = Array(72) {
        RectF(
            startX,
            trackRect.top,
            startX + barWidth,
            trackRect.bottom
        )
    }

    override fun getStyle(): Renderer.VisualizerMode {
        return Renderer.VisualizerMode.WAVE
    }

    override fun setBarCount(count: Int) {
    }

    override fun update(drawArea: Rect, data: ByteArray?) {
        // Only the vertical position follows drawArea; startX is fixed in dp, and the initial
        // bounds already match a 310 dp area at the origin.
        if (drawArea != bounds) {
            trackRect.set(
                startX,
                drawArea.centerY() - barWidth / 2,
                startX + maxBarLength,
                drawArea.centerY() + barWidth / 2
            )
            barRects.forEach {
                it.top = trackRect.top
                it.bottom = trackRect.bottom
            }
            bounds.set(drawArea)
        }

        data?.let {
            if (barRects.size >= it.size) {
                var min = barWidth
                it.forEachIndexed { index, buf ->
                    val rect = barRects[index]
                    rect.left = startX
                    // 0xC0 gives half of maxBarLength; bytes at or below 128 and short results are
                    // clamped, so each bar is at least barWidth long.
                    val max = (buf.toInt().and(0xFF) - 128) / 128f * maxBarLength
                    rect.right = startX + if (max < min) min else max
                }
            } else {
                var div = it.size / barRects.size
                if (div > 10) {
                    div = 10
                }

                var min = barWidth
                barRects.forEachIndexed { index, rect ->
                    val buf = it[index * div]
                    rect.left = startX
                    val max = (buf.toInt().and(0xFF) - 128) / 128f * maxBarLength
                    rect.right = startX + if (max < min) min else max
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // Rotation restarts at 0 each frame and grows 5 degrees per bar (72 x 5 = 360);
        // save/restore keeps each rotation from adding onto the last.
        rotation = 0f
        barRects.forEach {
            canvas.save()
            canvas.rotate(rotation, bounds.right / 2f, bounds.bottom / 2f)
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)
            canvas.drawRoundRect(it, cornerRadius, cornerRadius, barPaint)
            rotation += angleStep
            canvas.restore()
        }
    }

    override fun onStop() {

    }
}
