/*
 * Turns audio bytes into three filled wave areas drawn back to front. A ColumnVisualizer, built
 * once with a density-dependent profile, consumes each audio buffer and exposes left, middle and
 * right columns of points. draw turns each non-empty column into a smoothed path and fills it with
 * its own paint. Color, scale and size changes are passed on to the paints or to the generator's
 * config, and destroy stops the generator's animator.
 */
package app.albeza

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.compose.dpToPx
import app.config5.AppInfo
import app.dravovo.DravoVoProperty

class WaveVisualizer : BaseRender() {

    private val waveGenerator: ColumnVisualizer
    private val primaryPaint: Paint
    private val secondaryPaint: Paint
    private val tertiaryPaint: Paint
    private val primaryPath = Path()
    private val secondaryPath = Path()
    private val tertiaryPath = Path()
    private val waveColors: List<Int>
    private val paletteHolder: PaintColorApplier

    init {
        // Screens with density above 2 get the larger profile in every count below: 32/10, 16/4
        // and 25/10.
        val shouldUseLargeProfile = AppInfo.density > 2f
        DravoVoProperty.heightRange

        // The preset must hold at least three colors, because indexes 0 to 2 are read below.
        waveColors = DravoVoProperty.DravoVoColors.getPresetColors("wave_shape")
        var numberOfRows = if (shouldUseLargeProfile) {
            32
        } else {
            10
        }
        var numberOfRenderTimes = if (shouldUseLargeProfile) {
            16
        } else {
            4
        }
        var somethingElse = if (shouldUseLargeProfile) {
            25
        } else {
            10
        }
        val leftPadding = dpToPx(0f)
        val rightPadding = dpToPx(8f)

        val config = WaveParseConfig(
            2f,
            numberOfRows,
            numberOfRenderTimes,
            somethingElse,
            leftPadding.toFloat(),
            rightPadding.toFloat()
        )
        // The generator keeps the profile flag and the config, and later changes are made through
        // waveGenerator.config.
        waveGenerator = ColumnVisualizer(shouldUseLargeProfile, config)

        val primaryPainting = Paint()
        primaryPainting.color = waveColors[0]
        primaryPainting.style = Paint.Style.FILL
        primaryPainting.isAntiAlias = true
        primaryPaint = primaryPainting

        val secondaryPainting = Paint()
        secondaryPainting.color = waveColors[1]
        secondaryPainting.style = Paint.Style.FILL
        secondaryPainting.isAntiAlias = true
        secondaryPaint = secondaryPainting

        val tertiaryPainting = Paint()
        tertiaryPainting.color = waveColors[2]
        tertiaryPainting.style = Paint.Style.FILL
        tertiaryPainting.isAntiAlias = true
        tertiaryPaint = tertiaryPainting

        // Holds the same three Paint objects that draw uses, so setColors recolors them in place.
        paletteHolder = PaintColorApplier(primaryPaint, secondaryPaint, tertiaryPaint)
    }

    override fun onAudioData(audioData: ByteArray) {
        waveGenerator.update(audioData)
    }

    override fun setFlipped(mirrored: Boolean) {
    }

    override fun onScaleChanged(value: Float) {
        super.onScaleChanged(value)
        // The animation speeds up with scale: value 2 gives 40. The division is done in floating
        // point and toLong truncates.
        waveGenerator.config.animDuration = (80L / value).toLong()
    }

    override fun destroy() {
        val generator = waveGenerator
        // Marks the generator as drawing, then cancels its animator, detaches listeners and drops
        // the reference so no further frames run.
        generator.drawing = true
        generator.animator?.cancel()
        generator.animator?.removeAllListeners()
        generator.animator = null
    }

    override fun draw(canvas: Canvas) {
        // Columns are painted from back to front: right (tertiary), middle (secondary), then left
        // (primary) on top.
        val column0 = waveGenerator.rightColumn
        column0.combinedPoints.let { pts ->
            if (pts.isNotEmpty()) {
                drawSmoothArea(canvas, tertiaryPaint, tertiaryPath, pts)
            }
        }

        val column3 = waveGenerator.middleColumn
        column3.combinedPoints.let { pts ->
            if (pts.isNotEmpty()) {
                drawSmoothArea(canvas, secondaryPaint, secondaryPath, pts)
            }
        }

        val column6 = waveGenerator.leftColumn
        column6.combinedPoints.let { pts ->
            if (pts.isNotEmpty()) {
                drawSmoothArea(canvas, primaryPaint, primaryPath, pts)
            }
        }
    }

    override fun setColors(colors: List<Int>) {
        paletteHolder.applyColors("wave_shape", colors)
    }

    override fun setSize(value: Float) {
        super.setSize(value)
        // The size value goes directly into the generator's extra amplitude.
        waveGenerator.config.extraAmplitude = value
    }

    // Connects the points with cubic segments whose control points are derived from the neighbours
    private fun drawSmoothArea(
        canvas: Canvas,
        paint: Paint,
        path: Path,
        points: List<PointF>
    ) {
        // The one Path per column is reused, so it is reset before being rebuilt on every frame.
        path.reset()

        val startPoint = points.first()
        path.moveTo(startPoint.x, startPoint.y)

        val tailIndex = points.lastIndex
        for (currentIndex in 0 until tailIndex) {
            val pointA = points[currentIndex]
            val pointB = points[currentIndex + 1]

            // Steps that have a point two ahead append a cubic ending at C, with controls offset
            // from B and C by a sixth of the A-to-C and B-to-D spans. For A(0,0), B(10,0),
            // C(20,10), D(30,10), the controls are (13.33,1.67) and (16.67,8.33).
            if (currentIndex < points.size - 2) {
                val pointC = points[currentIndex + 2]
                // When no point exists three ahead, D falls back to C.
                val pointD = if (currentIndex < points.size - 3) {
                    points[currentIndex + 3]
                } else {
                    pointC
                }

                val control1X = pointB.x + (pointC.x - pointA.x) / 6f
                val control1Y = pointB.y + (pointC.y - pointA.y) / 6f
                val control2X = pointC.x - (pointD.x - pointB.x) / 6f
                val control2Y = pointC.y - (pointD.y - pointB.y) / 6f

                path.cubicTo(
                    control1X,
                    control1Y,
                    control2X,
                    control2Y,
                    pointC.x,
                    pointC.y
                )
            } else {
                // The last step, and the only step for a two-point list, is a straight line. A
                // single point gives only the moveTo.
                path.lineTo(pointB.x, pointB.y)
            }
        }

        // Inverse winding fills everything outside the path's enclosed region rather than inside
        // it.
        path.fillType = Path.FillType.INVERSE_WINDING
        canvas.drawPath(path, paint)
    }
}
