/*
 * Draws blurred, rounded spike outlines along all four edges of the view and layers an arc
 * animation under and over them. Each generate*AreaData call adds one spike to its side's Path and
 * returns the spike's tip as a PointF. draw collects the tips in one index range, feeds them to
 * the arc emitter at a throttled rate, then paints the bottom arcs, the four paths and the top
 * arcs. setSize rescales spike depth and layout, and onDataReset empties the paths so the next
 * index-0 call starts them afresh.
 */
package app.albeza

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.compose.dpIntToPx
import app.spinner.DualArcRenderer

class PeakArea : WaveRenderer<Any>(TYPE) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathList = mutableListOf<Path>()

    /**
     * Spike depth at scale 1. setSize multiplies it into peakHeight, so if this is 90 px, scale
     * 1.5 gives 135.
     */
    private val maxBarHeight = dpIntToPx(30)
    private var peakHeight = maxBarHeight
    private val verticalMargin = dpIntToPx(2)
    private val horizontalMargin = dpIntToPx(6)

    private val dualArcRenderer = DualArcRenderer()

    init {
        fillPaint.run {
            style = Paint.Style.FILL
            // Rounds the joints between spike segments. The 10f radius is raw pixels, not
            // converted from dp.
            pathEffect = CornerPathEffect(10f)
            maskFilter = BlurMaskFilter(dpIntToPx(2).toFloat(), BlurMaskFilter.Blur.NORMAL)
        }

        // One path per side: top, right, bottom, left
        repeat(4) {
            pathList += Path()
        }

        // Passes 70% of the current peak height, the same values setSize(1f) would recompute.
        layoutWithDefaults(
            centerOffset = horizontalMargin.toFloat(),
            totalLength = peakHeight * 0.7f
        )
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        val dualRenderer = dualArcRenderer
        for (config in dualRenderer.renderer.configs) {
            // Animation length is divided by scale, so a duration of 1000 at scale 2 becomes 500.
            // toInt truncates any fraction.
            config.animDuration = (dualRenderer.duration / scale).toInt()
        }
    }

    private fun scaleValue(value: Float): Float {
        // Converts a progress value to spike depth in pixels. For example, 0.5 with peakHeight 90
        // and verticalMargin 6 gives 6 + 45 = 51, so even a zero value leaves a margin-deep spike.
        return verticalMargin + value * peakHeight
    }

    override fun draw(canvas: Canvas) {
        pathPoints.clear()
        // Only the points inside the third segment's index range feed the emitter
        points.forEachIndexed { index, vec ->
            val indexRange = segments[2].first
            // Only tips whose index lies in segments[2].first are kept. The cast needs each of
            // those points to be a PointF, which is what every generate method here returns.
            if (index in indexRange) {
                pathPoints += (vec as PointF).x to vec.y
            }
        }

        val arcRenderer = dualArcRenderer
        // An emission is considered only if no cooldown was ever recorded or at least 1600 ms have
        // passed since the last one.
        if (arcRenderer.lastFrameTime <= 0L || System.currentTimeMillis() - arcRenderer.lastFrameTime >= 1600L) {
            var emitter = arcRenderer.renderer
            if (emitter.isIdle()) {
                val segments = arcRenderer.animationHelper.buildSegments(pathPoints)
                // The flag is true only with 24 or more segments and a nextInt(5) of 3 or 4, which
                // is 2 chances in 5.
                emitter.emit(segments, segments.size >= 24 && arcRenderer.random.nextInt(5) > 2)
                // Only values 0 to 2 (3 in 10) start the 1600 ms cooldown. Otherwise, the next
                // frame on which the emitter is idle may emit again at once.
                if (arcRenderer.random.nextInt(10) < 3) {
                    arcRenderer.lastFrameTime = System.currentTimeMillis()
                }
            }
        }
        // The bottom arc layer is painted before the spikes so the spikes cover it, and the top
        // layer is painted after so it covers them.
        arcRenderer.draw(canvas, "bottom")

        for (path in pathList) {
            canvas.drawPath(path, fillPaint)
        }

        arcRenderer.draw(canvas, "top")
    }

    override fun setColors(color: List<Int>) {
        // Needs at least three colors: index 0 fills the spikes, index 1 the bottom arcs and index
        // 2 the top arcs.
        fillPaint.color = color[0]
        dualArcRenderer.apply {
            topPaint.style = Paint.Style.FILL
            topPaint.color = color[2]
            bottomPaint.style = Paint.Style.FILL
            bottomPaint.color = color[1]
        }
    }

    override fun setSize(scale: Float) {
        super.setSize(scale)
        // Truncated to whole pixels before the layout and scaleValue use it.
        peakHeight = (maxBarHeight * scale).toInt()
        layoutWithDefaults(
            centerOffset = horizontalMargin.toFloat(),
            totalLength = peakHeight * 0.7f
        )

        for (config in dualArcRenderer.renderer.configs) {
            // Arc end height grows with scale, at 1.4 times the scale factor.
            config.endHeightRatio = scale * 1.4f
        }
    }

    override fun generateLeftAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        val path = pathList[3]
        // The first sample starts a fresh subpath on the left edge at lastOffset, so each side's
        // outline begins from that edge.
        if (index == 0) {
            path.moveTo(0f, lastOffset)
        }
        val height = scaleValue(progress)
        // x is the spike depth measured in from the left edge, and y runs along the edge, shifted
        // by horizontalMargin.
        path.lineTo(height, horizontalMargin + offset)
        if (moveTo) {
            // The moveTo flag drops the outline back to the edge at the same y, closing this
            // spike's base.
            path.lineTo(0f, horizontalMargin + offset)
        }
        // The returned y omits horizontalMargin, unlike the path coordinate above.
        val valueInfo = PointF(height, offset)
        return valueInfo
    }

    override fun generateTopAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        val path = pathList[0]
        if (index == 0) {
            path.moveTo(firstOffset, 0f)
        }
        val height = scaleValue(progress)
        path.lineTo(horizontalMargin + offset, height)
        if (moveTo) {
            path.lineTo(horizontalMargin + offset, 0f)
        }
        return PointF(offset, height)
    }

    override fun generateBottomAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        val path = pathList[2]
        val totalHeight = viewHeight
        if (index == 0) {
            path.moveTo(firstOffset, totalHeight)
        }
        val height = scaleValue(progress)
        // The bottom side measures depth upward from viewHeight, so a depth of 51 on a 1000 px
        // view puts the tip at y = 949.
        path.lineTo(horizontalMargin + offset, totalHeight - height)
        if (moveTo) {
            path.lineTo(horizontalMargin + offset, totalHeight)
        }
        val valueInfo = PointF(offset, totalHeight - height)
        return valueInfo
    }

    override fun generateRightAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        val path = pathList[1]
        if (index == 0) {
            path.moveTo(viewWidth, lastOffset)
        }
        val height = scaleValue(progress)
        // The right side mirrors the left: depth is subtracted from viewWidth.
        path.lineTo(viewWidth - height, horizontalMargin + offset)
        if (moveTo) {
            path.lineTo(viewWidth, horizontalMargin + offset)
        }
        val valueInfo = PointF(viewWidth - height, offset)
        return valueInfo
    }

    override fun onDataReset() {
        for (path in pathList) {
            // Clearing every path stops new samples from being appended to the previous outline.
            path.reset()
        }
    }

    companion object {
        private const val TYPE = "peak_type"
    }
}
