/*
 * Wraps a ParticleEmitter that uses a decelerate interpolator and holds one Top and one Bottom
 * config of 800. draw ignores its tag and passes the canvas and the single paint straight to the
 * emitter.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.DecelerateInterpolator
import app.particle.AnimationHelper
import app.particle.ParticleConfig
import app.particle.ParticleDirection.Bottom
import app.particle.ParticleDirection.Top
import app.particle.ParticleEmitter
import java.util.Random

class DecelerateRenderer {
    val paint = Paint()

    val renderer = ParticleEmitter(
        DecelerateInterpolator(), mode = 2,
        listOf(
            ParticleConfig(1f, 0.8f, Top, 800),
            ParticleConfig(1f, 0.8f, Bottom, 800),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L

    fun draw(canvas: Canvas, tag: String) {
        renderer.draw(canvas, paint)
    }
}
