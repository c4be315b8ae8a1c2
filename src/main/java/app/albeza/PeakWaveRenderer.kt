/*
 * Draws a rounded rectangle the size of the screen with a gradient stroke that keeps spinning, and
 * launches particles from peaks along the bottom edge. The base class turns audio bytes into edge
 * points through the four create*Point factories here, which push each point inward by
 * computeOffset. Each draw copies the bottom-edge points into pathPoints, advances the rotation
 * phase, strokes the rectangle and, when the emitter is idle and its cooldown has passed, fills
 * pooled particles with Bezier paths and starts one animator for all of them. setColors and
 * setSize rebuild the gradient, and that rebuild also resets the paint's stroke settings.
 */
package app.albeza

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import app.dravovo.DravoVoProperty
import app.particle.ParticleData
import app.particle.ParticleDirection
import app.spinner.DecelerateRenderer
import kotlin.math.abs

/**
 * The "peak_type" key picks the data transform that the base onAudioData applies to each audio
 * buffer.
 */
class PeakWaveRenderer : WaveRenderer<PointF>(
    "peak_type",
) {
    private val baseWidth = 24f.dpToPxF()
    private val baseHeight = 26f.dpToPxF()
    private val baseSpeed = 0.04f
    private val baseSize = 10.dpToPxInt()
    var colors2 = DravoVoProperty.DravoVoColors.getPresetColors("color_surrounding")

    private var trackGradient: LinearGradient? = null

    /**
     * Java callers see this setter as setPeakSpeed. The value is the fraction of a full gradient
     * turn added on each draw.
     */
    @set:JvmName("setPeakSpeed")
    var speed = baseSpeed
    private var strokeWidth = baseWidth
    private var cornerRadius = baseHeight

    private var reversed = false

    /**
     * Bounds span the whole screen size taken from the base class, so the outline is drawn around
     * the screen edge.
     */
    private val bounds = RectF(0f, 0f, viewWidth, viewHeight)
    private val paint = Paint()
    private var phase = 0f
    private val particles = DecelerateRenderer()
    private val padding = 2.dpToPxInt()

    /**
     * The local baseSize (8dp) shadows the 10dp field. layout therefore gets a first offset of 8dp
     * (10dp × 0.8), a last offset of 1.5dp and an 8dp step between points.
     */
    init {
        val baseSize = 8.dpToPxInt()
        val baseStrokeWidth = 3f.dpToPxF()
        updateGradient()
        layout(
            this.baseSize * 0.8f,
            baseStrokeWidth / 2,
            baseSize
        )
    }

    /**
     * At scale 2, speed becomes 0.08 and every particle config animates for 500 ms instead of 1000
     * ms.
     */
    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        speed = baseSpeed * scale
        particles.renderer.let {
            it.configs.forEach { config ->
                config.animDuration = (1000 / scale).toInt()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // points holds one entry per layout index, in order, so indices inside segments[2]'s range
        // are the bottom edge. Only those feed the particle emitter.
        pathPoints.clear()
        points.forEachIndexed { index, pointF ->
            if (index in segments[2].first) {
                pathPoints.add(
                    Pair(
                        pointF.x,
                        pointF.y
                    )
                )
            }
        }

        // The phase stays within (0, 1]. At the base speed of 0.04 the gradient makes one full
        // turn every 25 frames.
        phase += speed
        if (phase > 1f) {
            phase -= 1f
        }

        val gradient = trackGradient
        if (gradient != null) {
            val localMatrix = Matrix()
            localMatrix.postRotate(
                360 * phase,
                bounds.centerX(),
                bounds.centerY()
            )
            gradient.setLocalMatrix(localMatrix)
        }

        canvas.drawRoundRect(
            bounds,
            cornerRadius, cornerRadius, paint
        )

        // Emit particles from the detected peaks at most every 1.2s, and only while both animators are idle
        val lastEmitTime = particles.lastFrameTime
        if (lastEmitTime <= 0L || System.currentTimeMillis() - lastEmitTime >= 1200L) {
            val renderer = particles.renderer
            if (!renderer.primaryAnimator.isRunning && !renderer.secondaryAnimator.isRunning) {
                val peaks = particles.animationHelper.buildSegments(pathPoints)
                // A burst needs at least 24 peaks and a roll of 3 or 4 out of 0–4, which is a 2 in
                // 5 chance.
                val burst = peaks.size >= 24 && particles.random.nextInt(5) > 2
                if (peaks.isNotEmpty()) {
                    val animator = if (!renderer.primaryAnimator.isRunning) {
                        renderer.primaryAnimator
                    } else {
                        renderer.secondaryAnimator
                    }
                    // slot walks the shared particle pool across all peaks and configs, so each
                    // config of each peak claims its own inactive entry.
                    var slot = 0
                    for ((x, strength) in peaks) {
                        val areaWidth = renderer.areaWidth
                        val half = areaWidth / 2
                        // 1 at the horizontal center, 0 at the edges
                        val centrality = (half - abs(half - x)) / half
                        val random = renderer.random
                        // For example, with areaWidth 1000 and x 250, centrality is 0.5, so
                        // distance falls between 0.5 and 1.5 times startOffset.
                        val distance = renderer.startOffset * (random.nextFloat() + centrality)
                        val unitSize = renderer.unitSize
                        val startOffset: Float
                        val extraHeight: Float
                        // Within a burst, each peak has a 3 in 10 chance (rolls 7–9) to start two
                        // units further out and travel 2.3 units more. Otherwise it travels only 3
                        // px more.
                        if (burst && random.nextInt(10) > 6) {
                            startOffset = unitSize * 2f + distance
                            extraHeight = 2.3f * unitSize
                        } else {
                            extraHeight = 3f
                            startOffset = distance
                        }
                        for (config in renderer.configs) {
                            val baseTravel = config.endHeightRatio * unitSize
                            val peakTravel = strength * unitSize * centrality
                            // Travel is the config's base height plus a random share of the peak
                            // strength, scaled down toward the edges by centrality.
                            val travel = random.nextFloat() * peakTravel + baseTravel + extraHeight
                            val fromBottom = config.direction == ParticleDirection.Bottom
                            val pool = renderer.particlePool
                            // The pool grows by one entry whenever slot passes its end, and active
                            // entries are skipped, so running particles are never overwritten.
                            if (pool.size - 1 < slot) {
                                pool.add(ParticleData())
                            }
                            while (pool[slot].active) {
                                slot++
                                if (pool.size - 1 < slot) {
                                    pool.add(ParticleData())
                                }
                            }
                            animator.setDuration(config.animDuration.toLong())
                            // Bottom particles start below the area and move up by travel. Top
                            // particles start above it and move down.
                            val startY = if (fromBottom) renderer.areaHeight + startOffset else -startOffset
                            val center = areaWidth / 2f
                            val spread = renderer.spreadX
                            // Centrality above 0.6 means the peak lies in the middle 40% of the
                            // width, and its particle ends within spread of the center on the same
                            // side. Other peaks end up to spread from x, toward the center.
                            val endX = if (centrality > 0.6f) {
                                if (x > center) {
                                    random.nextFloat() * spread + center
                                } else {
                                    center - random.nextFloat() * spread
                                }
                            } else if (x > center) {
                                x - random.nextFloat() * spread
                            } else {
                                random.nextFloat() * spread + x
                            }
                            val endY = if (fromBottom) startY - travel else travel + startY
                            val jitter = renderer.controlJitter
                            val halfJitter = (jitter / 2).toFloat()
                            // Both control points sit between half a jitter and one and a half
                            // jitters from their anchor. The first flips to the left on a roll of
                            // 9 (1 in 10), the second on a roll of 3–9 (7 in 10).
                            val control1X =
                                (random.nextFloat() * jitter + halfJitter) * (if (random.nextInt(10) > 8) -1 else 1) + x
                            // The first control point lies within the first eighth of travel from
                            // the start. The second lies within the last fifth, before the end.
                            val control1Y = if (fromBottom) {
                                startY - random.nextInt((travel / 8).toInt())
                            } else {
                                random.nextInt((travel / 8).toInt()) + startY
                            }
                            val control2X =
                                (random.nextFloat() * jitter + halfJitter) * (if (random.nextInt(10) > 2) -1 else 1) + endX
                            val control2Y = if (fromBottom) {
                                random.nextInt((travel / 5).toInt()) + endY
                            } else {
                                endY - random.nextInt((travel / 5).toInt())
                            }
                            val particle = pool[slot]
                            // Particles that start further away are drawn larger, in proportion to
                            // distance.
                            particle.size = config.sizeRatio * distance
                            particle.start.x = x
                            particle.start.y = startY
                            particle.end.x = endX
                            particle.end.y = endY
                            particle.control1.x = control1X
                            particle.control1.y = control1Y
                            particle.control2.x = control2X
                            particle.control2.y = control2Y
                            particle.active = true
                            particle.animator = animator
                            slot++
                        }
                    }
                    // One animator is started for the whole batch, after every particle has been
                    // set up.
                    animator.start()
                }
                // The 1.2 s cooldown is restarted only 3 times in 10. Otherwise the next emission
                // may come as soon as both animators stop.
                if (particles.random.nextInt(10) < 3) {
                    particles.lastFrameTime = System.currentTimeMillis()
                }
            }
        }
        particles.draw(canvas, "")
    }

    /**
     * colors2 must have at least three entries, because the third one fills the particles.
     * LinearGradient also needs at least two colors.
     */
    override fun setColors(color: List<Int>) {
        colors2 = color
        updateGradient()
        val particlePaint = particles.paint
        particlePaint.style = Paint.Style.FILL
        particlePaint.color = colors2[2]
    }

    /**
     * The gradient is rebuilt so that the paint picks up the new stroke width. Particle end
     * heights scale at 1.1 × size.
     */
    override fun setSize(size: Float) {
        super.setSize(size)
        strokeWidth = baseWidth * size
        cornerRadius = baseHeight * size
        updateGradient()
        particles.renderer.let {
            it.configs.forEach { config ->
                config.endHeightRatio = 1.1f * size
            }
        }
    }

    /**
     * The flag takes effect only when the next points are built, through computeOffset.
     */
    override fun setFlipped(flipped: Boolean) {
        reversed = flipped
    }

    /**
     * With null positions the colors are spaced evenly from top to bottom of the bounds. draw then
     * rotates the gradient through its local matrix.
     */
    fun updateGradient() {
        trackGradient = LinearGradient(
            0f,
            0f,
            0f,
            bounds.height(),
            colors2.toIntArray(),
            null,
            Shader.TileMode.CLAMP
        )
        paint.apply {
            shader = trackGradient
            style = Paint.Style.STROKE
            // The qualified this is needed because the bare strokeWidth inside apply would refer
            // to the paint's own property.
            strokeWidth = this@PeakWaveRenderer.strokeWidth
            isAntiAlias = true
        }
    }

    /**
     * The base class passes the amplitude (0 to 1.6) as position and the distance along the edge
     * as offset. Each factory moves the point inward from its own edge by computeOffset.
     */
    override fun createTopPoint(index: Int, position: Float, offset: Float, isLast: Boolean): PointF {
        return PointF(offset, computeOffset(position))
    }

    override fun createRightPoint(index: Int, position: Float, offset: Float, isLast: Boolean): PointF {
        return PointF(viewWidth - computeOffset(position), offset)
    }

    override fun createBottomPoint(index: Int, position: Float, offset: Float, isLast: Boolean): PointF {
        return PointF(
            offset,
            viewHeight - computeOffset(position)
        )
    }

    override fun createLeftPoint(index: Int, position: Float, offset: Float, isLast: Boolean): PointF {
        return PointF(computeOffset(position), offset)
    }

    /**
     * With amplitude 0.5, the normal inset is 0.5 × 17dp + 2dp = 10.5dp, while the reversed inset
     * is 0.5 × 8dp + 2dp = 6dp.
     */
    fun computeOffset(position: Float): Float {
        return if (reversed) position * baseSize * 0.8f + padding else position * baseSize * 1.7f + padding
    }
}
