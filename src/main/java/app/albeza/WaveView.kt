/*
 * Draws three stroked wave lines from a ColumnVisualizer that receives raw audio bytes through
 * onAudioData. On each draw, the right, middle and left columns' combinedPoints each become a
 * smoothed path, drawn back to front so the left wave is painted last and sits on top. Scale and
 * size changes go to the engine's config, and destroy stops and drops its animator.
 */
package app.albeza

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.compose.dpToPx
import app.config5.AppInfo
import app.dravovo.DravoVoProperty

class WaveView : BaseRender() {
    /**
     * Screens with density above 2 get the larger value in each pair of numeric settings.
     */
    private val engine = ColumnVisualizer(
        AppInfo.density > 2F,
        WaveParseConfig(
            1.4f,
            if (AppInfo.density > 2F) 36 else 10,
            if (AppInfo.density > 2F) 16 else 4,
            if (AppInfo.density > 2F) 25 else 10,
            dpToPx(0f).toFloat(),
            dpToPx(8f).toFloat()
        )
    )


    /**
     * Needs at least three colors, one per paint; they are read once when the paints are built.
     */
    private val colors9 = DravoVoProperty.getPresetColors("wave_line")
    private val factor = dpToPx(2f).toFloat()


    private val frontPaint= Paint().apply {
        this.color= colors9[0]
        this.strokeWidth=factor
        this.style= Paint.Style.STROKE
        this.isAntiAlias=true
    }
    private val midPaint= Paint().apply {
        this.color= colors9[1]
        this.strokeWidth=factor
        this.style= Paint.Style.STROKE
        this.isAntiAlias=true
    }
    private val backPaint= Paint().apply {
        this.color= colors9[2]
        this.strokeWidth=factor
        this.style= Paint.Style.STROKE
        this.isAntiAlias=true
    }

    private val frontPath = Path()
    private val midPath = Path()
    private val backPath = Path()

    override fun draw(canvas: Canvas) {
        if (engine.rightColumn.combinedPoints.isNotEmpty()) {
            drawWave(canvas, backPaint, backPath, engine.rightColumn.combinedPoints)
        }

        if (engine.middleColumn.combinedPoints.isNotEmpty()) {
            drawWave(canvas, midPaint, midPath, engine.middleColumn.combinedPoints)
        }

        if (engine.leftColumn.combinedPoints.isNotEmpty()) {
            drawWave(canvas, frontPaint, frontPath, engine.leftColumn.combinedPoints)
        }
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        // The duration is 80 divided by scale, so scale 0.5 gives 160 and scale 2 gives 40.
        engine.config.animDuration=(80L/scale).toLong()
    }

    override fun onAudioData(data: ByteArray) {
        engine.update(data)
    }

    override fun setFlipped(other: Boolean) {}

    override fun setSize(size: Float) {
        super.setSize(size)
        engine.config.extraAmplitude=size
    }

    override fun setColors(color: List<Int>) {
        // New colors reach the three paints through colorApplier under the wave_line key; colors9
        // itself is not changed.
        colorApplier.applyColors("wave_line",color)
    }

    override fun destroy() {
        // Marks the engine destroyed, then cancels the animator, detaches its listeners and drops
        // the reference.
        engine.destroyed = true
        engine.animator?.cancel()
        engine.animator?.removeAllListeners()
        engine.animator = null
    }

    /**
     * Declared after the paints, which must already exist when this initializer runs.
     */
    private val colorApplier= PaintColorApplier(frontPaint, midPaint, backPaint)

    /**
     * The list must not be empty, because first() is read before the loop; draw checks isNotEmpty
     * for this.
     */
    private fun drawWave(canvas: Canvas, paint: Paint, path: Path, points: MutableList<PointF>) {
        path.reset()
        path.moveTo(points.first().x, points.first().y)
        val n = points.size
        for (i in 0 until n - 1) {
            val p0 = points[i]
            val p1 = points[i + 1]
            // Each step but the last draws a cubic from the current point to points[i + 2], with
            // control points offset by a sixth of the neighbor differences, and p4 falls back to
            // p3 near the end. Example: p1.x 10, p0.x 0 and p3.x 30 give c1x = 10 + 5 = 15.
            if (i < n - 2) {
                val p3 = points[i + 2]
                val p4 = if (i < n - 3) points[i + 3] else p3

                val c1x = p1.x + (p3.x - p0.x) / 6f
                val c1y = p1.y + (p3.y - p0.y) / 6f
                val c2x = p3.x - (p4.x - p1.x) / 6f
                val c2y = p3.y - (p4.y - p1.y) / 6f

                path.cubicTo(c1x, c1y, c2x, c2y, p3.x, p3.y)
            } else {
                // The final step is a straight line to the last point.
                path.lineTo(p1.x, p1.y)
            }
        }
        canvas.drawPath(path, paint)
    }

}
