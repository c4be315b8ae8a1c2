/*
 * Draws blurred spike bands along all four edges of the view. Each side has two paths that follow
 * the same samples: the first is stretched 2.5 times deeper, and the second sits at plain depth on
 * top of it. Each generate*AreaData call extends both paths of one side and returns the deeper tip
 * as a PointF. draw collects tips from one index range, feeds them to a decelerating emitter at a
 * throttled rate, draws that animation, and then draws the bands over it. setSize rescales band
 * depth, layout and animation height, and onDataReset clears all eight paths.
 */
package app.albeza

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.compose.dpIntToPx
import app.spinner.DecelerateRenderer

class StripedArea : WaveRenderer<Any>(TYPE) {
    private val oddPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val evenPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Lists are indexed top 0, right 1, bottom 2, left 3. Inside each list, index 0 is the
     * stretched path and index 1 the plain one.
     */
    private val pathList = mutableListOf<List<Path>>()

    /**
     * Depth at scale 1. setSize multiplies it into dynamicBarHeight, which scaleValue uses.
     */
    private val maxBarHeight = dpIntToPx(10)
    private var dynamicBarHeight = maxBarHeight
    /**
     * Applied only to index-0 paths and to the returned tip, so the outer band reaches 2.5 times
     * the inner one.
     */
    private val evenMultiplier = 2.5f
    private val verticalMargin = dpIntToPx(2)
    private val horizontalMargin = dpIntToPx(8)

    private val decelerateRenderer = DecelerateRenderer()

    init {
        evenPaint.run {
            style = Paint.Style.FILL
            pathEffect = CornerPathEffect(dpIntToPx(10).toFloat())
            maskFilter = BlurMaskFilter(dpIntToPx(6).toFloat(), BlurMaskFilter.Blur.NORMAL)
        }
        oddPaint.run {
            style = Paint.Style.FILL
            pathEffect = CornerPathEffect(dpIntToPx(10).toFloat())
            maskFilter = BlurMaskFilter(dpIntToPx(6).toFloat(), BlurMaskFilter.Blur.NORMAL)
        }

        // Each side gets two paths: a stretched even one and a plain odd one
        repeat(4) {
            pathList += listOf(Path(), Path())
        }
        layoutWithDefaults(
            centerOffset = horizontalMargin.toFloat(),
            totalLength = dynamicBarHeight * 1.5f
        )
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        val renderer = decelerateRenderer
        for (config in renderer.renderer.configs) {
            // Uses a fixed 800 rather than a renderer field, so scale 2 gives 400. toInt
            // truncates.
            config.animDuration = (800 / scale).toInt()
        }
    }

    override fun draw(canvas: Canvas) {
        pathPoints.clear()
        points.forEachIndexed { index, vec ->
            if (index in segments[2].first) {
                pathPoints += (vec as PointF).x to vec.y
            }
        }
        val decelerate = decelerateRenderer
        // The cooldown is 1200 ms, and it applies only if a timestamp was recorded.
        if (decelerate.lastFrameTime <= 0L || System.currentTimeMillis() - decelerate.lastFrameTime >= 1200L) {
            val emitter = decelerate.renderer
            // Emits only when neither animator is running, so a new burst never overlaps one in
            // progress.
            if (!emitter.animator.isRunning && !emitter.altAnimator.isRunning) {
                val segments = decelerate.animationHelper.buildSegments(pathPoints)
                // The flag is true only with 24 or more segments and a nextInt(5) of 3 or 4.
                emitter.emit(segments, segments.size >= 24 && decelerate.random.nextInt(5) > 2)
                // Only 3 draws in 10 record the timestamp, so most emissions leave no cooldown.
                if (decelerate.random.nextInt(10) < 3) {
                    decelerate.lastFrameTime = System.currentTimeMillis()
                }
            }
        }
        // The animation is painted before the bands, so the bands cover it.
        decelerate.draw(canvas, "")

        pathList.forEach { list ->
            list.forEachIndexed { index, path ->
                val paint = if (index % 2 == 0) {
                    evenPaint
                } else {
                    oddPaint
                }
                canvas.drawPath(path, paint)
            }
        }
    }

    override fun setColors(color: List<Int>) {
        // Needs at least three colors: index 0 for the plain bands, index 1 for the stretched
        // bands and index 2 for the animation.
        oddPaint.color = color[0]
        evenPaint.color = color[1]
        val decelerate = decelerateRenderer
        decelerate.paint.run {
            style = Paint.Style.FILL
            setColor(color[2])
        }
    }

    override fun setSize(scale: Float) {
        super.setSize(scale)
        // Truncated to whole pixels.
        dynamicBarHeight = (maxBarHeight * scale).toInt()
        layoutWithDefaults(
            centerOffset = horizontalMargin.toFloat(),
            totalLength = dynamicBarHeight * 1.5f
        )
        for (config in decelerateRenderer.renderer.configs) {
            // Animation end height follows scale at 0.8 times the scale factor.
            config.endHeightRatio = scale * 0.8f
        }
    }

    override fun generateLeftAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        pathList[3].forEachIndexed { listIndex, path ->
            if (index == 0) {
                path.moveTo(0f, lastOffset)
            }
            // With dynamicBarHeight 30, verticalMargin 6 and progress 0.4, scaleValue gives 18.
            // Path 0 then reaches 45 and path 1 reaches 18.
            val height = scaleValue(progress) * if (listIndex % 2 == 0) evenMultiplier else 1f
            path.lineTo(height, horizontalMargin + offset)
            if (moveTo) {
                // The moveTo flag returns both paths to the left edge, closing this band's base.
                path.lineTo(0f, horizontalMargin + offset)
            }
        }
        // Reports the stretched depth with the unshifted offset, not the horizontalMargin-shifted
        // y used in the path.
        val offsetInfo = PointF(scaleValue(progress) * evenMultiplier, offset)

        return offsetInfo
    }

    override fun generateTopAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        pathList[0].forEachIndexed { listIndex, path ->
            if (index == 0) {
                path.moveTo(firstOffset, 0f)
            }
            val height = scaleValue(progress) * if (listIndex % 2 == 0) evenMultiplier else 1f
            // Top side: depth runs downward from y = 0.
            path.lineTo(horizontalMargin + offset, height)
            if (moveTo) {
                path.lineTo(horizontalMargin + offset, 0f)
            }
        }

        val result = PointF(offset, scaleValue(progress) * evenMultiplier)
        return result
    }

    override fun generateBottomAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        val totalHeight = viewHeight
        pathList[2].forEachIndexed { listIndex, path ->
            if (index == 0) {
                path.moveTo(firstOffset, totalHeight)
            }
            val height = scaleValue(progress) * if (listIndex % 2 == 0) evenMultiplier else 1f
            // Bottom side: depth is subtracted from viewHeight, and the tip uses the stretched
            // depth.
            path.lineTo(horizontalMargin + offset, totalHeight - height)
            if (moveTo) {
                path.lineTo(horizontalMargin + offset, totalHeight)
            }
        }
        return PointF(
            offset,
            (totalHeight - scaleValue(progress) * evenMultiplier)
        )
    }

    override fun generateRightAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): Any {
        val totalWidth = viewWidth
        pathList[1].forEachIndexed { listIndex, path ->
            if (index == 0) {
                path.moveTo(totalWidth, lastOffset)
            }
            val height = scaleValue(progress) * if (listIndex % 2 == 0) evenMultiplier else 1f
            // Right side: depth is subtracted from viewWidth.
            path.lineTo(totalWidth - height, horizontalMargin + offset)
            if (moveTo) {
                path.lineTo(totalWidth, horizontalMargin + offset)
            }
        }
        return PointF(
            (totalWidth - scaleValue(progress) * evenMultiplier),
            offset
        )
    }

    override fun onDataReset() {
        pathList.forEach { paths ->
            paths.forEach(Path::reset)
        }
    }

    private fun scaleValue(value: Float): Float {
        // Depth is verticalMargin plus value times the scaled bar height, so a zero value still
        // leaves a margin-deep band.
        return verticalMargin + value * dynamicBarHeight
    }

    companion object {
        private const val TYPE = "peak_type"
    }
}
