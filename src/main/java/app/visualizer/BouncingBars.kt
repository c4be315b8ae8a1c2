/*
 * Draws up to 56 rounded bars mirrored around the vertical centre of the draw area, with heights
 * taken from unsigned audio bytes. A bounce animation scales the whole group and a keyframe
 * animation tilts it. setBarCount must run first, because it builds the bars and animators and
 * resets bounds; the next update then lays the bars out and starts both animators.
 */
package app.visualizer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import app.animation.KeyframeValueAnimator

class BouncingBars(private val barPaint: Paint) : Renderer {
    private val bounds = Rect()
    private var bars = emptyArray<RectF>()
    private val spacingRatio = 0.7f
    private val cornerRadius = 10f
    private var halfHeight = 0F
    private var bounceAnimator: KeyframeValueAnimator? = null
    private var scale = 1f
    private var rotateAnimator: KeyframeValueAnimator? = null
    private var rotation = 0f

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

        bounceAnimator = KeyframeValueAnimator().also {
            it.values = floatArrayOf(1f, 1.2f, 1f)
            it.interpolator = BounceInterpolator()
        }
        rotateAnimator = KeyframeValueAnimator().also {
            it.interpolator = AccelerateDecelerateInterpolator()
            it.duration = 5000
            it.values = floatArrayOf(
                0f,
                5f,
                3f,
                0f,
                3f,
                5f,
                3f,
                0f,
                -2f,
                0f,
                -3f,
                -5f,
                -2f,
                0f
            )
        }

        // Zeroing bounds makes the next drawArea differ, which forces the new bars to be laid out.
        bounds.set(0, 0, 0, 0)
    }

    override fun update(drawArea: Rect, data: ByteArray?) {
        if (drawArea != bounds) {
            halfHeight = drawArea.height().toFloat() / 2
            val width = drawArea.width()
            // Each bar is 0.7 units wide, with 1-unit gaps and margins: for width 1000 and 10
            // bars, unit = 1000 / 18 = 55.6, bar 1 spans 55.6..94.4 and the last bar ends at
            // 944.4.
            val barWidth = width / (1 + bars.size * (1 + spacingRatio))
            var i = 0
            for (bar in bars) {
                bar.left = (++i * (1 + spacingRatio) - spacingRatio) * barWidth
                bar.right = bar.left + spacingRatio * barWidth
            }
            bounds.set(drawArea)

            bounceAnimator?.start()
            rotateAnimator?.start()
        }

        data?.let {
            if (bars.size >= it.size) {
                var min = 4f
                it.forEachIndexed { index, buf ->
                    val rect = bars[index]
                    // The byte is read unsigned and centred on 128: 0xC0 gives 64/128, half of
                    // halfHeight, while values at or below 128 fall to the 4 px floor. Top mirrors
                    // bottom around y=0.
                    val max = (buf.toInt().and(0xFF) - 128.0f) / 128.0f * halfHeight
                    rect.bottom = if (max < min) min else max
                    rect.top = -rect.bottom
                }
            } else {
                // With more samples than bars, bar i reads byte i*div, with the step capped at 10:
                // 1024 bytes and 56 bars give div 10, covering bytes 0..550.
                var div = it.size / bars.size
                if (div > 10) {
                    div = 10
                }

                var min = 4f
                bars.forEachIndexed { index, rect ->
                    val buf = it[index * div]
                    val max = (buf.toInt().and(0xFF) - 128.0f) / 128.0f * halfHeight
                    rect.bottom = if (max < min) min else max
                    rect.top = -rect.bottom
                }
            }
        }

        // Before setBarCount creates the animators, scale stays 1 and rotation stays 0.
        scale = bounceAnimator?.sample() ?: 1f
        rotation = rotateAnimator?.sample() ?: 0f
    }

    override fun draw(canvas: Canvas) {
        canvas.save()

        // Rotates around the draw area's centre, then moves the origin to its left edge at mid
        // height, so bar coordinates are relative to that point and scaling grows from it.
        canvas.rotate(
            rotation,
            (bounds.left + bounds.right) / 2f,
            (bounds.top + bounds.bottom) / 2f
        )
        canvas.translate(bounds.left.toFloat(), (bounds.top + bounds.bottom) / 2f)
        canvas.scale(scale, scale)

        for (bar in bars) {
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, barPaint)
        }

        canvas.restore()
    }

    override fun onStop() {

    }
}
