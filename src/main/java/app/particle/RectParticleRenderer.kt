/*
 * Animates rounded bars that slide straight in from above or below the screen and shrink as they
 * reach their end point. emit builds one particle per config for each input point in a reusable
 * ParticleData pool, binds the batch to topAnimator (or to bottomAnimator while topAnimator runs)
 * and starts it. draw is called every frame to place each live bar by its animator's fraction. A
 * bar keeps its x and moves only vertically, and every effective bar is drawn, with no tag filter.
 */
package app.particle

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.DecelerateInterpolator
import app.compose.dpToPx
import com.raldanor.base.utils.ScreenUtils
import java.util.Random
import kotlin.math.abs

class RectParticleRenderer(
    val configs: List<ParticleConfig>
) {
    private val screenWidth = ScreenUtils.getRealScreenWidth().toFloat()
    private val screenHeight = ScreenUtils.getRealScreenHeight().toFloat()

    private val baseSize = 10f.dpToPx()

    /**
     * One tenth of the screen height, the unit for travel distance.
     */
    private val step = screenHeight / 10

    /**
     * Pool of particles; entries are only marked free and overwritten, never removed.
     */
    private val particles = mutableListOf<ParticleData>()
    private val random = Random()

    val topAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
    }
    val bottomAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
    }

    private val tmpPoint = PointF()
    private val tmpRect = RectF(0F, 0F, 0F, 0F)

    /**
     * Draws every effective particle with the same paint. A particle is freed once its animator's
     * fraction drops below the last value it recorded, which means the animator has restarted.
     */
    fun draw(canvas: Canvas, paint: Paint) {
        particles.forEachIndexed { _, it ->
            if (!it.effective) return@forEachIndexed
            val progress = it.animator?.animatedFraction ?: return@forEachIndexed
            if (it.currentFraction > 0 && progress < it.currentFraction) {
                it.effective = false
                it.currentFraction = 0f
                return@forEachIndexed
            } else {
                it.currentFraction = progress
            }
            if (progress == 0f) {
                tmpPoint.x = it.startPointF.x
                tmpPoint.y = it.startPointF.y
            }
            if (progress == 1f) {
                tmpPoint.x = it.endPointF.x
                tmpPoint.y = it.endPointF.y
            }

            // Direction comes from the half of the screen the particle started in; emit places
            // bottom particles below the screen and top ones above it.
            val isBottom = it.startPointF.y > screenHeight / 2
            tmpPoint.x = it.startPointF.x
            val heightAdd = abs(it.startPointF.y - it.endPointF.y)
            // Straight-line motion: y moves from start toward end by progress times the full
            // distance, while x stays fixed.
            tmpPoint.y =
                if (isBottom) it.startPointF.y - heightAdd * progress else it.startPointF.y + heightAdd * progress

            // Scale is 1 while the point is off screen, then 1 minus the share of the way covered
            // toward the end point, which reaches 0 there.
            val scale = if (tmpPoint.y > screenHeight || tmpPoint.y < 0) {
                1f
            } else {
                val ratio = if (isBottom) {
                    (screenHeight - abs(tmpPoint.y)) / (screenHeight - abs(it.endPointF.y))
                } else {
                    (abs(tmpPoint.y)) / abs(it.endPointF.y)
                }
                1 - ratio
            }
            val draWidth = it.size * scale
            val draHeight = it.size2 * scale
            tmpRect.left = tmpPoint.x
            // Bottom bars extend upward from the moving point and top bars downward, so each bar
            // reaches out from the point in its direction of travel.
            tmpRect.top = if (isBottom) tmpPoint.y - draHeight else tmpPoint.y
            tmpRect.right = tmpPoint.x + draWidth
            tmpRect.bottom = if (isBottom) tmpPoint.y else tmpPoint.y + draHeight
            canvas.drawRoundRect(tmpRect, 20f, 20f, paint)
        }
    }

    fun emit(points: ArrayList<Pair<Float, Float>>, top: Boolean) {
        if (points.isEmpty()) return
        var animator = topAnimator
        // Uses topAnimator unless it is already running, then bottomAnimator, whatever the
        // direction of the particles.
        if (topAnimator.isRunning) {
            animator = bottomAnimator
        }

        var particleIndex = 0
        points.forEachIndexed { index, pair ->
            val x = pair.first
            val ratio = screenWidth / 2
            // 1 at the horizontal centre, 0 at either edge; for width 1080, x = 810 gives (540 -
            // 270) / 540 = 0.5.
            val sizeAdd = (ratio - abs(ratio - x)) / ratio
            var baseSizeAdd = 5f * baseSize
            // heightAdd is 3 pixels by default. About 3 in 10 points of a top emit (nextInt(10) of
            // 7 to 9) instead start two steps further off screen and travel 2.3 steps further.
            var heightAdd = 3f
            if (top && random.nextInt(10) > 6) {
                baseSizeAdd += 2 * step
                heightAdd = 2.3f * step
            }
            // Extra bar length of baseSize times (sizeAdd + second); with sizeAdd 0.5 and second
            // 0.2 it adds 0.7 baseSize.
            val finalSize = baseSize * sizeAdd + baseSize * pair.second
            configs.forEachIndexed { index, particleConfig ->
                val endHeight = particleConfig.endHeightRatio * step
                val startOffset = pair.second * step
                // Travel distance is the config's height, plus second steps, plus a random part of
                // one step, plus heightAdd, plus up to half a step for central points.
                val endHeightTmp = endHeight + startOffset + random.nextFloat() * step + heightAdd + step * sizeAdd * 0.5f
                val isBottom = particleConfig.direction == ParticleDirection.Bottom
                // Skip slots whose particle is still animating
                if (particles.size - 1 < particleIndex) {
                    particles.add(ParticleData())
                }
                // Skips slots still in flight and appends a new ParticleData when the index runs
                // past the end of the pool.
                while (particles[particleIndex].effective) {
                    particleIndex++
                    if (particles.size - 1 < particleIndex) {
                        particles.add(ParticleData())
                    }
                }
                // One animator serves the whole batch, so the last config's duration is the one
                // that applies.
                animator.duration = particleConfig.animDuration.toLong()

                val startY = if (isBottom) {
                    screenHeight + baseSizeAdd
                } else {
                    -baseSizeAdd
                }

                val endY = if (isBottom) {
                    startY - endHeightTmp
                } else {
                    startY + endHeightTmp
                }
                particles[particleIndex].run {
                    // size is the bar's width and size2 its length along the travel direction.
                    // With sizeRatio 1 and the 0.7 baseSize extra from above, a bar is baseSize
                    // wide and 4.2 baseSize long at full scale.
                    size = baseSize * particleConfig.sizeRatio
                    size2 = baseSize * 3.5f * particleConfig.sizeRatio + finalSize
                    startPointF.x = x
                    startPointF.y = startY
                    endPointF.x = x
                    endPointF.y = endY
                    effective = true
                    this.animator = animator
                }
                particleIndex++
            }
        }

        // Starting this animator moves every bar of the batch, since each holds a reference to it.
        animator.start()
    }
}
