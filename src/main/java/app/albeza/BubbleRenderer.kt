/*
 * Draws a bubble strip along all four edges. Each bubble's length follows the wave, and a particle
 * animator draws layers behind and in front of the strip. Bubbles take one of four gradient
 * paints, picked by the segment they fall in. Each frame, draw gathers the tops of the rects in
 * segment 2 as path points. When both particle layers are idle and the cooldown has passed, it
 * emits particles along that path. Size and scale changes feed the height ratios and durations of
 * the particle configs.
 */
package app.albeza

import app.dravovo.DravoVoProperty.DravoVoColors
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import app.compose.dpIntToPx
import app.spinner.GradientRenderer

internal class BubbleRenderer : WaveRenderer<RectF>("middle_type") {
    private val bubbleSize = 2.dpIntToPx()
    private val bubbleGap = 3.dpIntToPx()
    private val bubbleLength = 32.dpIntToPx()
    private val bubbleInset = 2.dpIntToPx()

    // Color system
    private var bubbleColors = DravoVoColors.getPresetColors("pink_bubble")
    /**
     * This helper owns the top and bottom particle layers, its random source, and lastFrameTime,
     * the emission cooldown stamp.
     */
    private val bubbleAnimator = GradientRenderer()

    // Paint objects, one per segment
    private val bubblePaints = mutableListOf<Paint>()

    init {
        // A unit is one bubble plus its gap (2dp + 3dp); the top gets 0.6 of a bubble's full
        // length as extra room.
        layoutWithDefaults(
            unitSize = bubbleSize + bubbleGap,
            topExtra = 0.6f * bubbleLength
        )
        bubbleAnimator.applyColors(bubbleColors)

        rebuildPaints()
    }

    private fun rebuildPaints() {
        bubblePaints.clear()
        // Builds exactly four paints: even indices get a horizontal gradient across viewWidth, odd
        // ones a vertical gradient down viewHeight, using the view size when built. The color list
        // must have exactly three entries to match the three stops, as LinearGradient requires
        // equal lengths.
        repeat(4) { index ->
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                strokeWidth = 2.dpIntToPx().toFloat()
                strokeCap = Paint.Cap.ROUND
                shader = LinearGradient(
                    0f, 0f,
                    if (index %2 == 0) viewWidth.toFloat() else 0f,
                    if (index %2 == 0) 0f else viewHeight.toFloat(),
                    bubbleColors.toIntArray(),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
            }

            bubblePaints.add(paint)
        }
    }

    override fun onScaleChanged(value: Float) {
        super.onScaleChanged(value)
        // Durations shrink as the scale grows: a value of 2 gives 400 ms at the bottom and 350 ms
        // at the top.
        bubbleAnimator.bottomRenderer.configs.forEach { cfg ->
            cfg.animDuration = (800 / value).toInt()
        }
        bubbleAnimator.topRenderer.configs.forEach { cfg ->
            cfg.animDuration = (700 / value).toInt()
        }
    }

    override fun draw(canvas: Canvas) {
        // pathPoints is refilled each frame, so the particles follow the current wave shape.
        pathPoints.clear()

        points.forEachIndexed { index, rect ->
            val mid = segments[2].first
            if (index in mid.first..mid.last) {
                pathPoints.add(Pair(rect.centerX(), rect.top))
            }
        }

        // Emission is allowed before any stamp (lastFrameTime ≤ 0) or once 1.6 s have passed since
        // the last stamp.
        if (bubbleAnimator.lastFrameTime <= 0 || System.currentTimeMillis() - bubbleAnimator.lastFrameTime >= 1_600) {
            val topIdle =
                !bubbleAnimator.topRenderer.animator.isRunning &&
                        !bubbleAnimator.topRenderer.altAnimator.isRunning
            val bottomIdle = bubbleAnimator.bottomRenderer.isIdle()
            if (topIdle && bottomIdle) {
                val particles = bubbleAnimator.animationHelper.computeParticles(pathPoints)
                val size = particles.size
                // Fewer than 24 particles never use the alternate animator; otherwise nextInt(5) >
                // 2 picks it 2 times in 5.
                val useAltAnimator =
                    if (size < 24) false else bubbleAnimator.random.nextInt(5) > 2
                bubbleAnimator.topRenderer.emit(particles, useAltAnimator)
                bubbleAnimator.bottomRenderer.emit(particles, useAltAnimator)
                // Only 3 emissions in 10 start the cooldown; otherwise another burst may follow as
                // soon as both layers are idle again.
                if (bubbleAnimator.random.nextInt(10) < 3) {
                    bubbleAnimator.lastFrameTime = System.currentTimeMillis()
                }
            }
        }

        // The bottom particle layer goes under the bubbles, and the top layer is drawn over them
        // at the end.
        bubbleAnimator.draw(canvas, "bottom")

        // Draw bubbles
        points.forEachIndexed { index, rect ->
            var renderer = 0
            // The last segment whose range holds the index wins, and unmatched indices keep paint
            // 0. Segment indices must stay below four, matching bubblePaints.
            segments.forEachIndexed { innerIndex, r ->
                if (index in r.first) {
                    renderer = innerIndex
                }
            }

            canvas.drawRoundRect(
                rect,
                bubbleSize.toFloat(),
                bubbleSize.toFloat(),
                bubblePaints[renderer]
            )
        }

        bubbleAnimator.draw(canvas, "top")
    }

    override fun setColors(color: List<Int>) {
        bubbleColors = color

        rebuildPaints()
        bubbleAnimator.applyColors(bubbleColors)
    }

    override fun setSize(value: Float) {
        super.setSize(value)
        // The layout is rerun after super.setSize, so the units fit the new size.
        layoutWithDefaults(
            unitSize = bubbleSize + bubbleGap,
            topExtra = 0.6f * bubbleLength
        )

        // Particle travel scales with size: a value of 0.5 gives end ratios 0.8 at the bottom and
        // 0.55 at the top.
        bubbleAnimator.bottomRenderer.configs.forEach { cfg ->
            cfg.endHeightRatio = value * 1.6f
        }
        bubbleAnimator.topRenderer.configs.forEach { cfg ->
            cfg.endHeightRatio = value * 1.1f
        }
    }

    /**
     * Every edge bubble is bubbleSize thick and bubbleLength·colPos + 2dp long, anchored on its
     * edge. colPos 0 still leaves a 2dp stub, and colPos 1 gives 34dp.
     */
    override fun createTopPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): RectF = RectF(
        rowY,
        0f,
        rowY + bubbleSize,
        bubbleLength * colPos + bubbleInset
    )

    override fun createRightPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): RectF = RectF(
        (viewWidth - (colPos * bubbleLength) - bubbleInset),
        rowY,
        viewWidth.toFloat(),
        rowY + bubbleSize
    )

    override fun createBottomPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): RectF = RectF(
        rowY,
        (viewHeight - (colPos * bubbleLength) - bubbleInset),
        rowY + bubbleSize,
        viewHeight.toFloat()
    )

    override fun createLeftPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): RectF = RectF(
        0f,
        rowY,
        bubbleLength * colPos + bubbleInset,
        rowY + bubbleSize
    )
}
