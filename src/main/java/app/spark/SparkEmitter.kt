package app.spark

import android.graphics.Canvas
import android.graphics.Paint
import app.particle.AnimationHelper
import app.particle.ParticleConfig
import app.particle.ParticleDirection
import app.particle.RectParticleRenderer
import java.util.Random

/**
 * The sparks a column render throws up from its bottom columns: one rising group, drawn with
 * [paint]. The render decides when to emit (its lastFrameTime cooldown).
 */
class SparkEmitter {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val renderer = RectParticleRenderer(
        listOf(
            ParticleConfig(1f, 1f, ParticleDirection.Bottom, "top", 600),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L

    // One group, so every tag draws it.
    fun draw(canvas: Canvas, tag: String) {
        renderer.draw(canvas, paint)
    }
}
