/*
 * Draws four rows of bars against the view's top, right, bottom and left edges, each row with a
 * blurred glow behind it. WaveRenderer hands each point to a create*Point callback, which extends
 * that side's glow path and returns the bar's tip. draw then fills the four paths, draws a rounded
 * bar from each tip out past its edge, and feeds the bottom tips to a SparkEmitter. Indexes 0 to 3
 * mean top, right, bottom and left throughout paths, columnPaints and fillPaints. onDataReset
 * clears the paths.
 */
package app.albeza

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import app.compose.dpIntToPx
import app.compose.dpToPx
import app.compose.logDebug
import app.dravovo.DravoVoProperty
import app.spark.SparkEmitter
import com.raldanor.base.utils.ScreenUtils

class GreenColumnStyleRender : WaveRenderer<Any>("peak_type") {

    private val paths = ArrayList<Path>()
    private var flipped = false


    private val fullHeight = dpIntToPx(30)
    private var currentHeight = fullHeight

    private val minOffset = dpIntToPx(2)

    private var colors4 = DravoVoProperty.DravoVoColors.getPresetColors("green_column")

    /**
     * The spark shader pairs these colors with three fixed stops, so the list must hold exactly
     * three colors; the same holds for buildColumnPaints, which this call reruns.
     */
    override fun setColors(color: List<Int>) {
        this.colors4 = color

        val emitter = sparkEmitter
        val p = emitter.paint

        p.strokeWidth = dpIntToPx(2).toFloat()
        p.color = Color.WHITE
        p.shader = LinearGradient(
            0f,
            0f,
            ScreenUtils.realScreenWidth.toFloat(),
            ScreenUtils.realScreenHeight.toFloat() / 10,
            color.toIntArray(),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )

        buildColumnPaints()
    }

    /**
     * E.g. scale 0.5 halves currentHeight from 30dp to 15dp, and layout gets 80% of that, 12dp, as
     * its first argument.
     */
    override fun setSize(scale: Float) {
        super.setSize(scale)
        currentHeight = (fullHeight * scale).toInt()
        val topOff = currentHeight * 0.8F
        layout(topOff, edgeGap / 2f, pathPadding)

        sparkEmitter.renderer.configs.forEach {
            it.endHeightRatio = (1 * scale)
        }
    }

    private val columnPaints = arrayListOf<Paint>()

    private val fillPaints = arrayListOf<Paint>()

    private val pathPadding = dpIntToPx(8)

    private val sparkEmitter = SparkEmitter()

    private val columnWidth = dpToPx(5F)
    private val edgeGap = dpToPx(3F)
    private val pathGap = dpToPx(3F)

    /**
     * Even indexes (top, bottom) get a horizontal gradient across viewWidth and odd ones (right,
     * left) a vertical one down viewHeight, taken from the view size when this runs.
     */
    fun buildColumnPaints() {
        columnPaints.clear()
        for (i in 0..3) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeWidth = dpIntToPx(2).toFloat()
            paint.strokeCap = Paint.Cap.ROUND
            paint.shader = LinearGradient(
                0f,
                0f,
                if (i % 2 == 0) viewWidth else 0f,
                if (i % 2 == 0) 0f else viewHeight,
                colors4.toIntArray(),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            columnPaints.add(paint)
        }


        // The glow paints repeat the same gradients, then add fill style, rounded path corners, a
        // 5dp blur and alpha 200 of 255.
        fillPaints.clear()
        for (i in 0..3) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeWidth = dpIntToPx(2).toFloat()
            paint.strokeCap = Paint.Cap.ROUND
            paint.shader = LinearGradient(
                0f,
                0f,
                if (i % 2 == 0) viewWidth else 0f,
                if (i % 2 == 0) 0f else viewHeight,
                colors4.toIntArray(),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.style = Paint.Style.FILL
            paint.pathEffect = CornerPathEffect(10f)
            paint.maskFilter =
                BlurMaskFilter(dpIntToPx(5).toFloat(), BlurMaskFilter.Blur.NORMAL)
            paint.alpha = 200

            fillPaints.add(paint)
        }
    }

    init {
        for (i in 0..3) {
            paths.add(Path())
        }
        buildColumnPaints()
        layout(currentHeight * 0.8F, edgeGap / 2f, pathPadding)
    }

    override fun setFlipped(flip: Boolean) {
        this.flipped = flip
    }

    /**
     * Spark animation time shrinks as scale grows: scale 2 gives 300ms, scale 0.5 gives 1200ms.
     */
    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        sparkEmitter.renderer.configs.forEach {
            it.animDuration = (600 / scale).toInt()
        }
    }

    /**
     * Bar length grows linearly with value, plus a fixed minOffset. E.g. at density 3
     * (currentHeight 90px, minOffset 6px) and value 0.5, unflipped gives 0.5 × 90 × 1.7 + 6 =
     * 82.5px; flipped uses 0.8 and gives 42px.
     */
    private fun heightFor(value: Float): Float {
        val scale = if (flipped) 0.8f else 1.7F
        return (value * currentHeight * scale) + minOffset
    }

    /**
     * On index 0 the bottom path starts on the bottom edge, padding beyond firstOffset. It passes
     * pathGap farther in than each tip and returns to the edge after the last bar. The returned
     * PointF is the tip without the gap.
     */
    override fun createBottomPoint(
        index: Int,
        value: Float,
        position: Float,
        isLast: Boolean
    ): Any {
        val path = paths[2]
        val padding = pathPadding
        if (index == 0) {
            path.moveTo(firstOffset - padding, viewHeight)
        }
        path.lineTo(position, viewHeight - heightFor(value) - pathGap)
        if (isLast) {
            path.lineTo(viewWidth - firstOffset + padding, viewHeight)
        }
        return PointF(position, viewHeight - heightFor(value))
    }

    /**
     * Same scheme on paths[3], turned onto the left edge along y, opened and closed around
     * lastOffset.
     */
    override fun createLeftPoint(index: Int, value: Float, position: Float, isLast: Boolean): Any {
        val path = paths[3]
        val padding = pathPadding
        if (index == 0) {
            path.moveTo(0f, lastOffset - padding)
        }
        path.lineTo(heightFor(value) + pathGap, position)
        if (isLast) {
            path.lineTo(0f, viewHeight - lastOffset + padding)
        }
        return PointF(heightFor(value), position)
    }

    /**
     * Uses paths[1] against the right edge; x is measured back from viewWidth.
     */
    override fun createRightPoint(index: Int, value: Float, position: Float, isLast: Boolean): Any {
        val path = paths[1]
        val padding = pathPadding
        if (index == 0) {
            path.moveTo(viewWidth, lastOffset - padding)

        }
        path.lineTo(viewWidth - heightFor(value) - pathGap, position)
        if (isLast) {
            path.lineTo(viewWidth, viewHeight - lastOffset + padding)
        }
        return PointF(viewWidth - heightFor(value), position)
    }


    /**
     * Uses paths[0] against the top edge, where the tip's y equals the bar length.
     */
    override fun createTopPoint(index: Int, value: Float, position: Float, isLast: Boolean): Any {
        val path = paths[0]
        val padding = pathPadding
        if (index == 0) {
            path.moveTo(firstOffset - padding, 0f)
        }
        path.lineTo(position, heightFor(value) + pathGap)
        if (isLast) {
            path.lineTo(viewWidth - firstOffset + padding, 0f)
        }
        return PointF(position, heightFor(value))
    }

    /**
     * Draws nothing until paints and segments exist; fewer than four column paints is logged and
     * the frame skipped.
     */
    override fun draw(canvas: Canvas) {
        if (fillPaints.isEmpty()) return
        if (segments.isEmpty()) return
        if (columnPaints.isEmpty()) return
        if (columnPaints.size < 4) {
            logDebug("columnPaintList size err: ${columnPaints.size}", "GreenColumnStyleRender")
            return
        }

        if (fillPaints.size >= 4) {
            for ((index, itPath) in paths.withIndex()) {
                when (index) {
                    0 -> canvas.drawPath(itPath, fillPaints[0])
                    1 -> canvas.drawPath(itPath, fillPaints[1])
                    2 -> canvas.drawPath(itPath, fillPaints[2])
                    3 -> canvas.drawPath(itPath, fillPaints[3])
                }
            }
        }

        // sparkPoints is refilled each frame with only the bottom bars' tips.
        sparkPoints.clear()
        for ((index, item) in points.withIndex()) {
            val point = item as PointF
            val currentPaint: Paint
            val rect = tmpRect
            // Side is decided by membership in segments[0], [1] and [2] in turn; an index in none
            // of them is drawn as a left bar. Each rect runs from the tip to edgeGap past the edge
            // and is columnWidth thick.
            val isTop = segments[0].first.contains(index)
            if (isTop) {
                rect.left = point.x
                rect.top = 0f - edgeGap
                rect.right = point.x + columnWidth
                rect.bottom = point.y
                currentPaint = columnPaints[0]
            } else {
                val isRight = segments[1].first.contains(index)
                if (isRight) {
                    rect.left = point.x
                    rect.top = point.y
                    rect.right = viewWidth + edgeGap
                    rect.bottom = point.y + columnWidth
                    currentPaint = columnPaints[1]
                } else {
                    val isBottom = segments[2].first.contains(index)
                    if (isBottom) {
                        sparkPoints.add(Pair(point.x, point.y))
                        rect.left = point.x
                        rect.top = point.y
                        rect.right = point.x + columnWidth
                        rect.bottom = viewHeight + edgeGap
                        currentPaint = columnPaints[2]
                    } else {
                        rect.left = 0f - edgeGap
                        rect.top = point.y
                        rect.right = point.x
                        rect.bottom = point.y + columnWidth
                        currentPaint = columnPaints[3]
                    }
                }
            }
            // tmpRect is reused for every bar, so no RectF is allocated per bar.
            canvas.drawRoundRect(rect, 20f, 20f, currentPaint)
        }

        // Sparks are emitted only when lastFrameTime is unset or at least 1200ms old and neither
        // animator runs. The time is stamped on only 30% of emissions (rand 0–2 of 0–9), so
        // emission often stays open for later idle frames.
        val renderer = sparkEmitter.renderer

        // 超过1.2秒没有产生星火了还添加
        if (sparkEmitter.lastFrameTime <= 0 || System.currentTimeMillis() - sparkEmitter.lastFrameTime >= 1200) {
            if (!renderer.topAnimator.isRunning && !renderer.bottomAnimator.isRunning) {
                val particlePoints = sparkEmitter.animationHelper.toParticlePoints(sparkPoints)
                val random = sparkEmitter.random
                // The second argument is true only with at least 24 particle points and nextInt(5)
                // giving 3 or 4, a 2-in-5 chance.
                renderer.emit(
                    particlePoints, particlePoints.size >= 24 && random.nextInt(5) > 2
                )
                val rand = random.nextInt(10)
                // 30% 设置产生时间
                if (rand < 3) {
                    sparkEmitter.lastFrameTime = System.currentTimeMillis()
                }
            }
        }
        sparkEmitter.draw(canvas, "top")
    }

    private val tmpRect = RectF(0f, 0f, 0f, 0f)

    /**
     * Clears only the glow paths; each callback restarts its path with moveTo on index 0.
     */
    override fun onDataReset() {
        paths.forEach { itPath ->
            itPath.reset()
        }
    }
}
