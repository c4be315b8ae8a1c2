/*
 * Launches and draws batches of particles that fly along cubic Bézier curves from off-screen. emit
 * turns each input point into one particle per config. It reuses pool slots that are no longer
 * effective, binds them all to one ValueAnimator and starts it. draw must then be called each
 * frame: it places each live slot by its animator's fraction, turns it along the curve's tangent,
 * sets alpha by mode and draws a shrinking diamond. A slot is freed only when its animator's
 * fraction drops, which happens after that animator restarts.
 */
package app.particle

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.compose.dpToPx
import com.raldanor.base.utils.ScreenUtils
import java.util.Random
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.min

/**
 * 粒子发射器
 */
class ParticleEmitter(
    interpolator: TimeInterpolator,
    private val mode: Int,
    val configs: List<ParticleConfig>
) {

    private val screenWidth = ScreenUtils.getRealScreenWidth().toFloat()
    private val screenHeight = ScreenUtils.getRealScreenHeight().toFloat()

    /**
     * A 20 dp base length: particle size is this times sizeScale times the config's sizeRatio, and
     * twice this is the default off-screen start distance.
     */
    private val marginTop = dpToPx(20f)
    /**
     * 终点横向偏移范围
     */
    private val verticalOffset = screenWidth * 0.15f

    /**
     * Control points are pushed sideways by between half and one and a half times this distance.
     */
    private val spreadZone = dpToPx(35f)

    /**
     * The unit for heights: config end heights and point heights are multiplied by it.
     */
    private val stepHeight = screenHeight / 9

    private val particles = arrayListOf<ParticleData>()
    val random = Random()
    private val path = Path()

    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.interpolator = interpolator
    }

    // 上一个动画未结束时使用的备用动画
    val altAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.interpolator = interpolator
    }

    /** The names PeakWaveRenderer's copy of [emit] (inlined there by R8) reads. */
    val primaryAnimator get() = animator
    val secondaryAnimator get() = altAnimator
    val areaWidth get() = screenWidth
    val areaHeight get() = screenHeight
    val startOffset get() = marginTop
    val unitSize get() = stepHeight
    val particlePool get() = particles
    val spreadX get() = verticalOffset
    val controlJitter get() = spreadZone

    private val currentPoint = PointF()
    /**
     * Holds the angle of the last particle drawn, not one angle per particle.
     */
    var rotation: Float = 0f
        private set

    /**
     * Each point is an x position paired with a height in stepHeight units; odd enables the
     * occasional longer flight.
     */
    fun emit(points: List<Pair<Number, Number>>, odd: Boolean) {
        if (points.isEmpty()) return
        // 因为使用的是相同动画，所以根据ValueAnimator的isRunning判断上次动画是否执行完
        val animator = if (this.animator.isRunning) altAnimator else this.animator
        // This index is shared across all points and configs, so the slot search resumes after the
        // last slot filled in this call.
        var particleIndex = 0
        points.forEachIndexed { _, point ->
            // 横向点离中间越近，粒子效果越明显
            val center = screenWidth / 2
            // Measures closeness to the horizontal centre: on a 1080 px screen, x=540 gives 1,
            // x=270 gives 0.5 and x=0 gives 0.
            val diff = (center - abs(center - point.first.toFloat())) / center
            val size = marginTop * 2f

            // 奇偶粒子运动距离调整
            var extra = 3f
            var size2 = size
            // Only nextInt values 7 to 9 pass, so in an odd emit about 3 points in 10 start two
            // steps further off-screen and travel 2.3 steps further.
            if (odd && random.nextInt(10) > 6) {
                extra = 2.3f * stepHeight
                size2 += 2f * stepHeight
            }
            val sizeScale = diff + random.nextFloat()

            configs.forEach { config ->
                val move = config.endHeightRatio * stepHeight
                // Example: endHeightRatio 2, stepHeight 200, point height 3 and diff 0.5 give move
                // 400 and start 300, so endHeight falls in [403, 703).
                val start = point.second.toFloat() * stepHeight * diff
                // 粒子summit位置最大高度
                val endHeight = move + random.nextFloat() * start + extra
                val isBottom = config.direction == ParticleDirection.Bottom

                if (particles.size - 1 < particleIndex) { // List index out of bounds
                    particles.add(ParticleData())
                }
                // Skips slots still in flight and appends new ones as needed, so a live particle
                // is never overwritten.
                while (particles[particleIndex].isEffective) {
                    particleIndex++
                    if (particles.size - 1 < particleIndex) { // List index out of bounds
                        particles.add(ParticleData())
                    }
                }

                // Every config writes to the same animator, so the last config's duration is the
                // one in effect when it starts.
                animator.duration = config.animDuration.toLong()

                // 偏移点，此时是贝塞尔曲线的0点位置
                val startY = if (isBottom) screenHeight + size2 else -size2

                // Central points (diff above 0.6) end within verticalOffset of the centre on their
                // own side; other points move toward the centre by up to verticalOffset.
                val endX = if (diff > 0.6f) {
                    // 中间位置更加随机
                    if (point.first.toFloat() > center) {
                        center + random.nextFloat() * verticalOffset
                    } else {
                        center - random.nextFloat() * verticalOffset
                    }
                } else if (point.first.toFloat() > center) {
                    point.first.toFloat() - random.nextFloat() * verticalOffset
                } else {
                    point.first.toFloat() + random.nextFloat() * verticalOffset
                }
                val endY = if (isBottom) startY - endHeight else startY + endHeight

                val offset1 = (spreadZone / 2).toFloat()
                val offset2 = spreadZone * random.nextFloat()
                // Only nextInt value 9 sends the first control point left, so it leans right 9
                // times in 10.
                val controlOffsetX1 = point.first.toFloat() +
                        (if (random.nextInt(10) > 8) -1 else 1) * (offset1 + offset2)
                // endHeight must be at least 8 here and at least 5 for the second control point,
                // or nextInt gets a zero bound and throws; this point stays within an eighth of
                // endHeight of the start.
                val controlOffsetY1 = if (isBottom) {
                    startY - random.nextInt((endHeight / 8).toInt())
                } else {
                    startY + random.nextInt((endHeight / 8).toInt())
                }

                val offset3 = (spreadZone / 2).toFloat()
                val offset4 = spreadZone * random.nextFloat()
                // nextInt values 3 to 9 put the second control point left of endX, 7 times in 10.
                val controlOffsetX2 = endX + (if (random.nextInt(10) > 2) -1 else 1) * (offset3 + offset4)
                val controlOffsetY2 = if (isBottom) {
                    endY + random.nextInt((endHeight / 5).toInt())
                } else {
                    endY - random.nextInt((endHeight / 5).toInt())
                }

                particles[particleIndex].also {
                    it.size = marginTop * sizeScale * config.sizeRatio
                    it.startPointF.x = point.first.toFloat()
                    it.startPointF.y = startY
                    it.endPointF.x = endX
                    it.endPointF.y = endY
                    it.controlPointF1.x = controlOffsetX1
                    it.controlPointF1.y = controlOffsetY1
                    it.controlPointF2.x = controlOffsetX2
                    it.controlPointF2.y = controlOffsetY2
                    it.isEffective = true
                    it.valueAnimator = animator
                }

                particleIndex++
            }
        }
        animator.start()
    }

    /**
     * 屏幕中间为线绘制贝塞尔曲线
     */
    fun draw(canvas: Canvas, paint: Paint) {
        for ((_, th) in particles.withIndex()) {
            th.apply {
                if (!isEffective) {
                    return@apply
                }
                val animator = th.valueAnimator ?: return@apply
                val fraction = animator.animatedFraction
                // A fraction lower than the stored one means the animator was restarted, so the
                // slot is released; a finished slot keeps fraction 1 and stays effective until
                // that restart.
                if (currFraction > 0f && fraction < currFraction) {
                    isEffective = false
                    currFraction = 0f
                    return@apply
                }
                currFraction = fraction
                val startF = startPointF
                val endF = endPointF
                val controlF1 = controlPointF1
                val controlF2 = controlPointF2
                if (fraction == 0f) {
                    currentPoint.x = startF.x
                    currentPoint.y = startF.y
                }
                if (fraction == 1f) {
                    currentPoint.x = endF.x
                    currentPoint.y = endF.y
                }

                // 贝塞尔: B(t) = (1 - t)^3 * P0 + 3 * t * (1 - t)^2 * P1 + 3 * t^2 * (1 - t) * P2 + t^3 * P3
                currentPoint.x =
                    (1 - fraction) * (1 - fraction) * (1 - fraction) * startF.x + 3 * fraction *
                            (1 - fraction) * (1 - fraction) * controlF1.x + 3 * fraction * fraction * (1 - fraction) *
                            controlF2.x + fraction * fraction * fraction * endF.x
                // At fraction 0.5, the four weights are 0.125, 0.375, 0.375 and 0.125.
                currentPoint.y =
                    (1 - fraction) * (1 - fraction) * (1 - fraction) * startF.y + 3 * fraction *
                            (1 - fraction) * (1 - fraction) * controlF1.y + 3 * fraction * fraction * (1 - fraction) *
                            controlF2.y + fraction * fraction * fraction * endF.y

                // 贝塞尔曲线求导: B'(t) = 3 * (1 - t)^2 * (P1 - P0) + 6 * t * (1 - t) * (P2 - P1) + 3 * t^2 * (P3 - P2)
                var x =
                    (controlF1.x - startF.x) * (3 * (1 - fraction) * (1 - fraction)) + 6 * (1 - fraction) * fraction * (controlF2.x - controlF1.x) + 3 * fraction * fraction * (endF.x - controlF2.x)
                var y =
                    (controlF1.y - startF.y) * (3 * (1 - fraction) * (1 - fraction)) + 6 * (1 - fraction) * fraction * (controlF2.y - controlF1.y) + 3 * fraction * fraction * (endF.y - controlF2.y)
                // Adding 90 degrees aligns the shape's vertical axis with the tangent: moving
                // straight up gives atan2 of -90 degrees, so the shape is not rotated.
                rotation = Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat() + 90f

                // Points off-screen stay opaque. For a particle starting above the middle with
                // endY 600 and y 300, alpha is 1 - 300/600 = 0.5.
                val alpha: Float = if (currentPoint.y > screenHeight || currentPoint.y < 0) {
                    1f
                } else if (startF.y > screenHeight / 2) {
                    (1f - (screenHeight - abs(currentPoint.y)) / (screenHeight - abs(endF.y)))
                } else {
                    1f - abs(currentPoint.y) / abs(endF.y)
                }

                // Mode 1 uses the position-based alpha. Mode 2 fades by 2(1 - f)^2 and stays fully
                // opaque until f is about 0.29. Any other mode draws opaque.
                when (mode) {
                    1 -> { // 渐变
                        paint.alpha = (255 * alpha).toInt()
                    }

                    2 -> { // 消隐
                        paint.alpha = min(255, (255 * (1 - fraction) * (1 - fraction) * 2).toInt())
                    }

                    else -> {
                        paint.alpha = 255
                    }
                }

                // Shrinks linearly and reaches 0 at fraction 1, so a finished slot is drawn with
                // zero size.
                val drawSize = size * (1 - fraction)

                val x0 = currentPoint.x
                val y0 = currentPoint.y
                canvas.save()
                canvas.rotate(rotation, x0, y0)

                // 绘制图形
                path.apply {
                    reset()
                    // Vertices at y0 ± drawSize and x0 ± drawSize/2 make a diamond twice as tall
                    // as it is wide.
                    moveTo(x0, y0 - 2 * drawSize / 2)
                    lineTo(x0 + drawSize / 2, y0)
                    lineTo(x0, y0 + 2 * drawSize / 2)
                    lineTo(x0 - drawSize / 2, y0)
                    close()
                }
                canvas.drawPath(path, paint)
                canvas.restore()
            }
        }
    }
}
