/*
 * Draws a border animation from outline points placed by the create*Point callbacks. Bubble
 * streams from a LoadingRenderer are emitted along the index range segments[2].first. Two pulse
 * layers redraw every outline point as a dot whose glow follows a keyframed alpha. Each point sits
 * inward from its edge by computeOffset, and that inset divided by spacing decides how strongly
 * its dot glows. draw runs every frame: it refreshes the bubble path, emits bubbles only when both
 * bubble renderers are idle, then paints bubbles and then pulses.
 */
package app.albeza

import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.LinearInterpolator
import app.spinner.LoadingRenderer
import java.util.concurrent.CopyOnWriteArrayList
import app.dravovo.DravoVoProperty
import app.compose.dpIntToPx
import app.compose.dpToPx

/**
 * Line bubble animation LineBubbleView.
 */
class LineBubbleView : WaveRenderer<Any?>("peak_type") {

    /**
     * spacing (32 in dp terms) is the divisor that turns a point's distance from its edge into the
     * pulse glow scale.
     */
    private val size = dpIntToPx(30)
    private val offset = dpIntToPx(2)
    private val spacing = size + offset

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var shadowColor = 0

    private var compact = false
    private var speed = 1f

    /**
     * Index 0 colours the pulse dots and their shadow, index 1 the bottom bubble stroke and index
     * 2 the top bubble stroke.
     */
    private var colors7 = DravoVoProperty.getPresetColors("line_bubble")
    private val bubbles = LoadingRenderer()
    private val firstPulse = PulseLayer(200L)
    private val secondPulse = PulseLayer(300L)

    init {
        val shadowRadius = dpToPx(3f)
        val shadowOffset = dpIntToPx(12)
        shadowColor = colors7[0]
        updateColors()
        layout(size.toFloat() * 0.8f, shadowRadius / 2f, shadowOffset)
    }

    /**
     * Scales the bubble animation durations by the given speed factor.
     */
    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
        val renderer = this.bubbles
        // Top bubbles get 700 ms and bottom ones 800 ms, each divided by speed; at speed 2 they
        // become 350 ms and 400 ms.
        for (config in renderer.topRenderer.configs) {
            config.duration = (700 / speed).toInt()
        }
        for (config in renderer.bottomRenderer.configs) {
            config.duration = (800 / speed).toInt()
        }
        // Stored last and read by a PulseLayer only when it starts its animator, so a pulse
        // already running keeps its old duration.
        this.speed = speed
    }

    /**
     * Draws bubble line animation on canvas.
     */
    override fun draw(canvas: Canvas) {
        // Rebuilds pathPoints each frame from only the points whose index lies in
        // segments[2].first, the range the pulse code treats as the bottom edge.
        this.pathPoints.clear()
        for ((index, point) in points.withIndex()) {
            val segment = segments[2].first
            if (index <= segment.last && segment.first <= index) {
                this.pathPoints.add(Pair((point as PointF).x, point.y))
            }
        }
        val renderer = bubbles
        // Emission is allowed when lastFrameTime is unset (zero or less) or at least 1200 ms old.
        if (renderer.lastFrameTime <= 0 || System.currentTimeMillis() - renderer.lastFrameTime >= 1200) {
            val top = renderer.topRenderer
            val topIdle = !top.topAnimator.isRunning && !top.bottomAnimator.isRunning
            val bottom = renderer.bottomRenderer
            val bottomIdle = bottom.isIdle()
            if (topIdle && bottomIdle) {
                val shuffled = renderer.animationHelper.samplePoints(this.pathPoints)
                // Compact mode needs at least 24 sampled points and nextInt(5) returning 3 or 4, a
                // 2 in 5 chance.
                val compactMode = shuffled.size >= 24 && renderer.random.nextInt(5) > 2
                top.emit(shuffled, compactMode)
                bottom.emit(shuffled, compactMode)
                // With a 3 in 10 chance the time is stamped, forcing a 1200 ms pause; otherwise
                // the next frame where both renderers are idle can emit again.
                if (renderer.random.nextInt(10) < 3) {
                    renderer.lastFrameTime = System.currentTimeMillis()
                }
            }
        }
        // Bubbles are drawn every frame whether or not anything was emitted, and the pulses after
        // them so they sit on top.
        renderer.draw(canvas, "")
        firstPulse.draw(canvas)
        secondPulse.draw(canvas)
    }

    override fun setColors(color: List<Int>) {
        this.colors7 = color
        val renderer = this.bubbles
        // Only indices 1 and 2 touch the bubble paints; a shorter list leaves the missing paint
        // unchanged.
        for ((index, value) in color.withIndex()) {
            if (index == 1) {
                val paint = renderer.bottomPaint
                paint.setStrokeWidth(dpIntToPx(2).toFloat())
                paint.setColor(value)
            } else if (index == 2) {
                val paint = renderer.topPaint
                paint.setStrokeWidth(dpIntToPx(2).toFloat())
                paint.setColor(value)
            }
        }
        updateColors()
    }

    /**
     * Sets the size scale for bubble rendering.
     */
    override fun setSize(percent: Float) {
        super.setSize(percent)
        val renderer = this.bubbles
        for (config in renderer.topRenderer.configs) {
            config.endHeightRatio = 1.0f * percent
        }
        for (config in renderer.bottomRenderer.configs) {
            config.endHeightRatio = 1.6f * percent
        }
    }

    override fun setFlipped(flipped: Boolean) {
        this.compact = flipped
    }

    /**
     * Computes the bottom point for a bubble.
     */
    override fun createBottomPoint(
        idx: Int,
        value: Float,
        minSize: Float,
        track: Boolean
    ): Any? {
        return PointF(minSize, viewHeight - computeOffset(value))
    }

    /**
     * Computes the offset point for a bubble.
     */
    override fun createLeftPoint(
        idx: Int,
        value: Float,
        minSize: Float,
        track: Boolean
    ): Any? {
        return PointF(computeOffset(value), minSize)
    }

    /**
     * Computes the offset point for a bubble.
     */
    override fun createRightPoint(
        idx: Int,
        value: Float,
        minSize: Float,
        track: Boolean
    ): Any? {
        return PointF(viewWidth - computeOffset(value), minSize)
    }

    /**
     * Computes the offset point for a bubble.
     */
    override fun createTopPoint(idx: Int, value: Float, minSize: Float, track: Boolean): Any? {
        return PointF(minSize, computeOffset(value))
    }

    private fun computeOffset(value: Float): Float {
        // In dp terms, value 0.5 gives 0.5 × 30 × 1.7 + 2 = 27.5, a glow scale of about 0.86;
        // compact gives 14, a scale of about 0.44 and no glow.
        val factor = if (this.compact) 0.8f else 1.7f
        return value * size.toFloat() * factor + offset
    }

    private fun updateColors() {
        for ((index, value) in this.colors7.withIndex()) {
            if (index == 0) {
                this.fillPaint.setColor(value)
                this.shadowPaint.setColor(value)
                this.shadowColor = value
            }
        }
    }

    inner class PulseLayer(private val durationMs: Long) {

        var alpha = 0f

        /**
         * Alpha rises from 0 to 1 over the first half, holds until 70 %, then falls to 0; a linear
         * 200 ms run peaks at 100 ms and holds until 140 ms.
         */
        private val animator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofKeyframe(
                "alpha",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, 1f),
                Keyframe.ofFloat(0.7f, 1f),
                Keyframe.ofFloat(1f, 0f)
            )
        ).apply {
            addUpdateListener(AlphaUpdateListener(this@PulseLayer))
            addListener(FlowAnimEndListener(this@PulseLayer))
            duration = durationMs
            interpolator = LinearInterpolator()
        }
        @JvmField
        var started = false
        @JvmField
        val points = CopyOnWriteArrayList<PointF>()
        private val radius = dpIntToPx(5).toFloat()
        private val ringWidth = dpIntToPx(1).toFloat()

        fun draw(canvas: Canvas) {
            // Start block: resets alpha, snapshots the outer PointF points and runs the animator
            // for durationMs / speed, e.g. 300 ms at speed 1.5 becomes 200 ms.
            if (!started) {
                this.alpha = 0f
                points.clear()
                points.addAll(this@LineBubbleView.points.filterIsInstance<PointF>())
                started = true
                val animDuration = (this.durationMs / speed).toLong()
                animator.setDuration(animDuration)
                animator.start()
            }
            // segments[0] is treated as the top edge, segments[1] as the right, segments[2] as the
            // bottom and any other index as the left. scale is the point's inset over spacing, and
            // the dot is pinned radius away from that edge while keeping its position along it.
            for ((index, point) in points.withIndex()) {
                val segment = segments[0].first
                val scale: Float
                val drawX: Float
                val drawY: Float
                val maxR = this.radius

                if (index <= segment.last && segment.first <= index) {
                    scale = point.y / spacing
                    drawX = point.x
                    drawY = maxR
                } else {
                    val secondRange = segments[1].first
                    if (index > secondRange.last || secondRange.first > index) {
                        val thirdRange = segments[2].first
                        if (index > thirdRange.last || thirdRange.first > index) {
                            scale = point.x / spacing
                            drawX = maxR
                            drawY = point.y
                        } else {
                            val h = viewHeight.toFloat()
                            scale = (h - point.y) / spacing
                            drawY = h - maxR
                            drawX = point.x
                        }
                    } else {
                        val w = viewWidth.toFloat()
                        scale = (w - point.x) / spacing
                        drawY = point.y
                        drawX = w - maxR
                    }
                }
                // Scale 0.5 gives a glow of 1.5, while scale 0.86 gives about 5.2.
                val glowAmount = when {
                    scale > 0.75f -> 6f * scale
                    scale > 0.45f -> 3f * scale
                    else -> 0f
                }
                // Used as the circle radius, ringWidth × (1 + glow × alpha): a glow of 5.2 at full
                // alpha draws about 6.2 dp and shrinks to 1 dp as alpha fades.
                val shadowRadius = ringWidth + ringWidth * glowAmount * this.alpha
                // The shadow layer is set again on each glowing dot because shadowPaint is shared;
                // dots with no glow use fillPaint, which has no shadow.
                val paint = if (glowAmount != 0f) shadowPaint.also {
                    it.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                } else fillPaint
                canvas.drawCircle(drawX, drawY, shadowRadius, paint)
            }
        }
    }
}
