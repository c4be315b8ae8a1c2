/*
 * Draws each active particle of a heart emitter as a bitmap that travels along a cubic Bézier
 * curve from its start point through two control points to its end point, driven by the particle's
 * animator fraction. The curve's derivative gives the bitmap's rotation, and the bitmap shrinks
 * linearly to nothing as the fraction reaches 1. The emitter's currentPoint and rotation are
 * scratch values shared by all particles and overwritten for each one inside the draw loop.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.DecelerateInterpolator
import app.particle.AnimationHelper
import app.particle.HeartParticleEmitter
import app.particle.ParticleConfig
import app.particle.ParticleDirection.Bottom
import app.particle.ParticleDirection.Top
import java.util.Random
import kotlin.math.atan2

class ArcSweepRenderer {
    val paint = Paint()

    /**
     * Supplies the particle list, plus the currentPoint, rotation, screenHeight and heartBitmap
     * that draw reads and writes.
     */
    val renderer = HeartParticleEmitter(
        DecelerateInterpolator(),
        listOf(
            ParticleConfig(1f, 1.1f, Top, 1000),
            ParticleConfig(1f, 1.1f, Bottom, 1000),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L

    fun draw(canvas: Canvas, tag: String) {
        for (particle in renderer.particles) {
            // Particles flagged inactive or without an animator are skipped.
            if (!particle.effective) continue
            val animator = particle.animator ?: continue

            val t = animator.animatedFraction
            val lastFraction = particle.lastFraction
            // 进度回退说明动画已重新开始，停止该粒子
            if (lastFraction > 0f && t < lastFraction) {
                particle.effective = false
                particle.lastFraction = 0f
                continue
            }
            particle.lastFraction = t

            if (t == 0f) {
                renderer.currentPoint.x = particle.startPointF.x
                renderer.currentPoint.y = particle.startPointF.y
            }
            if (t == 1f) {
                renderer.currentPoint.x = particle.endPointF.x
                renderer.currentPoint.y = particle.endPointF.y
            }

            // 三次贝塞尔曲线上的点
            val u = 1f - t
            // Bernstein weights of the cubic curve, which always sum to 1; at t = 0.5 they are
            // 0.125, 0.375, 0.375 and 0.125, so the point leans toward the two control points.
            val w0 = u * u * u
            val w1 = u * 3f * u * t
            val w2 = u * 3f * t * t
            val w3 = t * t * t
            renderer.currentPoint.x = particle.startPointF.x * w0 + particle.controlPointF1.x * w1 + particle.controlPointF2.x * w2 + particle.endPointF.x * w3
            renderer.currentPoint.y = particle.startPointF.y * w0 + particle.controlPointF1.y * w1 + particle.controlPointF2.y * w2 + particle.endPointF.y * w3

            // 曲线的切线方向
            val k0 = u * 3f * u
            val k1 = 6f * u * t
            val k2 = 3f * t * t
            val dx = (particle.controlPointF1.x - particle.startPointF.x) * k0 +
                (particle.controlPointF2.x - particle.controlPointF1.x) * k1 +
                (particle.endPointF.x - particle.controlPointF2.x) * k2
            val dy = (particle.controlPointF1.y - particle.startPointF.y) * k0 +
                (particle.controlPointF2.y - particle.controlPointF1.y) * k1 +
                (particle.endPointF.y - particle.controlPointF2.y) * k2
            // atan2 returns the tangent angle in the range −180 to 180 degrees, and 90 is added to
            // it; a tangent pointing straight right (dy = 0, dx > 0) gives 0 + 90 = 90.
            renderer.rotation = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat() + 90f

            // At t = 0.25 the bitmap is 75% of the particle size, and at t = 1 it is 0.
            val scaledSize = particle.size * (1f - t)

            val x = renderer.currentPoint.x
            val y = renderer.currentPoint.y
            // The save/restore pair keeps each particle's rotation from carrying over to the next
            // particle.
            canvas.save()

            // 如果 y 坐标小 则换个角度再显示
            val rotation = if (renderer.currentPoint.y < renderer.screenHeight / 2) renderer.rotation + 180f else renderer.rotation
            canvas.rotate(rotation, x, y)
            // 设置绘制区域
            val destRect = RectF(
                renderer.currentPoint.x, renderer.currentPoint.y, renderer.currentPoint.x + scaledSize, renderer.currentPoint.y + scaledSize
            )

            // A null source rect draws the whole bitmap scaled into destRect.
            canvas.drawBitmap(renderer.heartBitmap, null, destRect, paint)
            canvas.restore()
        }
    }
}
