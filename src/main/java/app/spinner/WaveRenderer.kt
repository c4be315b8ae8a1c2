/*
 * Wraps a single RectParticleRenderer that has one Top and one Bottom config of 600, and sends
 * every draw call, whatever its tag, to it with one default paint.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.Paint
import app.particle.AnimationHelper
import app.particle.ParticleConfig
import app.particle.ParticleDirection.Bottom
import app.particle.ParticleDirection.Top
import app.particle.RectParticleRenderer
import java.util.Random

class WaveRenderer {
    val paint = Paint()

    val renderer = RectParticleRenderer(
        listOf(
            ParticleConfig(1f, 1f, Top, 600),
            ParticleConfig(1f, 1f, Bottom, 600),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L

    fun draw(canvas: Canvas, tag: String) {
        renderer.draw(canvas, paint)
    }
}
