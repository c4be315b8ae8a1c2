/*
 * Animates circular particles that fly in from above or below the screen along randomized cubic
 * Bezier paths and shrink to nothing as they arrive. emit turns each input point into one particle
 * per config in a reusable pool of ParticleData, binds the whole batch to topAnimator (or to
 * bottomAnimator while topAnimator is running) and starts that animator. drawByTag is then called
 * every frame: it reads each live particle's animator fraction, places the particle on its curve
 * and draws it. A particle stays live until its animator's fraction falls below the last value it
 * recorded. isIdle reports whether either animator is still running.
 */
package app.particle

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import app.compose.dpToPx
import com.raldanor.base.utils.ScreenUtils
import java.util.Random
import kotlin.math.abs

class CircleParticleRenderer(
    val configs: List<ParticleConfig>
) {
    /**
     * Screen size in pixels; start points, end points and the shrink factor in drawByTag are all
     * measured against these.
     */
    private val screenWidth = ScreenUtils.getRealScreenWidth().toFloat()
    private val screenHeight = ScreenUtils.getRealScreenHeight().toFloat()

    private val baseSize = 14f.dpToPx()
    private val spread = 15f.dpToPx()
    private val gap = 6f.dpToPx()

    /**
     * One ninth of the screen height, the unit for travel distance and for the extra off-screen
     * start offset.
     */
    private val step = screenHeight / 9

    /**
     * Pool of particles reused across emits; entries are never removed, only marked not effective
     * and later overwritten.
     */
    private val particles = mutableListOf<ParticleData>()
    private val random = Random()

    val topAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
    }
    val bottomAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
    }

    /**
     * For the current point, the first particle built for each direction; later configs with the
     * same direction copy and jitter its path instead of making a new one. Both entries are reset
     * to null at the start of every point.
     */
    private val directionMap = mutableMapOf<ParticleDirection, ParticleData?>()

    private val tmpPoint = PointF()

    /**
     * Draws every effective particle whose tag matches, or every effective particle when tag is
     * empty, all with the same paint.
     */
    fun drawByTag(tag: String, paint: Paint, canvas: Canvas) {
        particles.forEach {
            if (it.effective && (tag.isEmpty() || it.tag == tag)) {
                val progress = it.animator?.animatedFraction ?: return@forEach
                // A fraction lower than the last one seen means the animator has started over, so
                // this particle's flight has ended: it is marked free for emit to reuse and
                // skipped.
                if (it.currentFraction > 0 && progress < it.currentFraction) {
                    it.effective = false
                    it.currentFraction = 0f
                    return@forEach
                }

                it.currentFraction = progress

                if (progress == 0f) {
                    tmpPoint.x = it.startPointF.x
                    tmpPoint.y = it.startPointF.y
                }
                if (progress == 1f) {
                    tmpPoint.x = it.endPointF.x
                    tmpPoint.y = it.endPointF.y
                }
                // Point on the cubic Bezier curve from start to end
                val t = progress
                val t2 = t * t
                val t3 = t2 * t
                val mt = 1 - t
                val mt2 = mt * mt
                val mt3 = mt2 * mt
                // Bernstein weights of the four points; at t = 0.5 they are 0.125, 0.375, 0.375
                // and 0.125, so the midpoint leans toward the control points.
                tmpPoint.x =
                    (mt3 * it.startPointF.x + 3 * mt2 * t * it.controlPointF1.x + 3 * mt * t2 * it.controlPointF2.x + t3 * it.endPointF.x)
                tmpPoint.y =
                    (mt3 * it.startPointF.y + 3 * mt2 * t * it.controlPointF1.y + 3 * mt * t2 * it.controlPointF2.y + t3 * it.endPointF.y)

                // Radius factor: 1 while the point is off screen, then falling linearly to 0 at
                // the end point. For a bottom particle with screenHeight 2000 and endY 1500, y =
                // 1750 gives 1 - 250/500 = 0.5. For a top particle ending at y = 400, y = 100
                // gives 1 - 100/400 = 0.75.
                val s = if (tmpPoint.y > screenHeight || tmpPoint.y < 0) {
                    1f
                } else if (it.startPointF.y > screenHeight / 2f) {
                    1 - (screenHeight - abs(tmpPoint.y)) / (screenHeight - abs(it.endPointF.y))
                } else {
                    1 - (abs(tmpPoint.y)) / abs(it.endPointF.y)
                }
                canvas.drawCircle(tmpPoint.x, tmpPoint.y, s * it.size, paint)

            }
        }

    }


    /**
     * True once neither animator is running, so no batch is still moving.
     */
    fun isIdle() = !topAnimator.isRunning && !bottomAnimator.isRunning

    /**
     * Spawns one particle per config for each point, taking x from first and using second as an
     * extra travel factor. top only enables the random high-launch variant; each particle's
     * direction comes from its config.
     */
    fun emit(points: ArrayList<Pair<Float, Float>>, top: Boolean) {
        if (points.isEmpty()) return
        // Uses topAnimator unless it is already running, in which case bottomAnimator takes the
        // batch whatever its direction.
        var animator = topAnimator
        if (topAnimator.isRunning) {
            animator = bottomAnimator
        }

        // The slot search restarts from the front of the pool on each emit, so freed slots are
        // filled before the pool grows.
        var particleIndex = 0
        points.forEachIndexed { _, pair ->
            directionMap[ParticleDirection.Top] = null
            directionMap[ParticleDirection.Bottom] = null

            val x = pair.first
            val ratio = screenWidth / 2
            // 1 at the horizontal centre, falling to 0 at either edge. With width 1080, x = 270
            // gives (540 - 270) / 540 = 0.5.
            val sizeAdd = (ratio - abs(ratio - x)) / ratio
            var baseSizeAdd = 3f * baseSize
            var heightAdd = 0f
            // nextInt(10) > 6 holds for 7, 8 or 9, so about 3 in 10 points of a top emit start two
            // steps further off screen and travel 2.2 steps further.
            if (top && random.nextInt(10) > 6) {
                baseSizeAdd += 2 * step
                heightAdd = 2.2f * step
            }
            // Between sizeAdd and sizeAdd + 1; it multiplies the radius of every particle of this
            // point.
            val finalSize = sizeAdd + random.nextFloat()
            // All configs share one animator, so the duration it ends up with is the last config's
            // animDuration.
            configs.forEachIndexed { index, particleConfig ->
                animator.duration = particleConfig.animDuration.toLong()

                val isBottom = particleConfig.direction == ParticleDirection.Bottom

                // Skip slots whose particle is still animating
                if (particles.size - 1 < particleIndex) {
                    particles.add(ParticleData())
                }
                // Moves past slots still in flight, appending a new ParticleData whenever the
                // index runs past the end of the pool.
                while (particles[particleIndex].effective) {
                    particleIndex++
                    if (particles.size - 1 < particleIndex) {
                        particles.add(ParticleData())
                    }
                }


                // null means this is the first config of its direction for this point, so it gets
                // a fresh random path; otherwise the particle follows that leader's path.
                val endPointData = directionMap[particleConfig.direction]

                val tag = particleConfig.tag
                val sizeRatio = particleConfig.sizeRatio
                if (endPointData == null) {
                    // Pushed up to spread away from the horizontal centre: a point right of centre
                    // moves right, any other point moves left.
                    val startX = x + random.nextFloat() * (if (x > ratio) 1 else -1) * spread

                    // Bottom particles start baseSizeAdd below the bottom edge and top particles
                    // the same distance above the top edge, so they enter from off screen.
                    val startY = if (isBottom) {
                        screenHeight + baseSizeAdd
                    } else {
                        -baseSizeAdd
                    }
                    val endHeight =
                        particleConfig.endHeightRatio * step
                    // Random extra travel, scaled by the point's second value and by sizeAdd, so
                    // points near the centre can fly further.
                    val startOffset = random.nextFloat() * pair.second * step * sizeAdd
                    val endHeightTmp = endHeight + startOffset + heightAdd
                    val endX = x + random.nextFloat() * (if (x > ratio) 1 else -1) * spread
                    val endY = if (isBottom) startY - endHeightTmp else startY + endHeightTmp

                    // The control points sit a quarter of the travel in from each end, and each is
                    // nudged gap/2 to 1.5 gap to a random side, which gives a slight random bend.
                    val controlX1 =
                        startX + (gap / 2 + random.nextFloat() * gap) * if (random.nextBoolean()) -1 else 1
                    val controlY1 = if (isBottom) {
                        startY - endHeightTmp / 4f
                    } else {
                        startY + endHeightTmp / 4f
                    }
                    val controlX2 =
                        endX + (gap / 2 + random.nextFloat() * gap) * if (random.nextBoolean()) -1 else 1
                    val controlY2 = if (isBottom) {
                        endY + endHeightTmp / 4f
                    } else {
                        endY - endHeightTmp / 4f
                    }

                    particles[particleIndex].run {
                        size = baseSize * finalSize * sizeRatio
                        startPointF.x = startX
                        startPointF.y = startY
                        endPointF.x = endX
                        endPointF.y = endY
                        controlPointF1.x = controlX1
                        controlPointF1.y = controlY1
                        controlPointF2.x = controlX2
                        controlPointF2.y = controlY2
                        effective = true
                        this.animator = animator
                        this.tag = tag
                    }
                    // Registers this particle as the leader for its direction, so later configs of
                    // that direction follow it.
                    if (isBottom) {
                        directionMap[ParticleDirection.Bottom] = particles[particleIndex]
                    } else {
                        directionMap[ParticleDirection.Top] = particles[particleIndex]
                    }
                } else {
                    // Followers keep the leader's start y and control x values. The other
                    // coordinates are jittered by 0 to 5 tenths (ends) or 0 to 9 tenths (control
                    // y) of the follower's own size. The end y shift always lies further along the
                    // travel direction.
                    particles[particleIndex].run {
                        size = baseSize * finalSize * sizeRatio
                        startPointF.x = endPointData.startPointF.x + size * random.nextInt(6) * if (random.nextBoolean()) -0.1f else 0.1f
                        startPointF.y = endPointData.startPointF.y
                        endPointF.x = endPointData.endPointF.x + size * random.nextInt(6) * if (random.nextBoolean()) -0.1f else 0.1f
                        endPointF.y = endPointData.endPointF.y + size * random.nextInt(6) * if (isBottom) -0.1f else 0.1f
                        controlPointF1.x = endPointData.controlPointF1.x
                        controlPointF1.y = endPointData.controlPointF1.y + size * random.nextInt(10) * if (random.nextBoolean()) -0.1f else 0.1f
                        controlPointF2.x = endPointData.controlPointF2.x
                        controlPointF2.y = endPointData.controlPointF2.y + size * random.nextInt(10) * if (random.nextBoolean()) -0.1f else 0.1f
                        effective = true
                        this.animator = animator
                        this.tag = tag
                    }
                }
                // Advances past the slot just filled so the next config cannot take it.
                particleIndex++
            }
        }

        System.currentTimeMillis()
        // Starting this animator drives every particle of the batch, since each one holds a
        // reference to it.
        animator.start()
    }
}
