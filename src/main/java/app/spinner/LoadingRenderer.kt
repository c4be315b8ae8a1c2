/*
 * Draws two layers on every call, whatever the tag: a RectParticleRenderer with topPaint, then a
 * CircleParticleRenderer with bottomPaint. Both paints are anti-aliased.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.Paint
import app.particle.AnimationHelper
import app.particle.CircleParticleRenderer
import app.particle.ParticleConfig
import app.particle.ParticleDirection.Bottom
import app.particle.ParticleDirection.Top
import app.particle.RectParticleRenderer
import java.util.Random

class LoadingRenderer {

    val topPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val topRenderer = RectParticleRenderer(
        listOf(
            ParticleConfig(1f, 1f, Top, 700),
            ParticleConfig(1f, 1f, Bottom, 700),
        )
    )

    val bottomRenderer = CircleParticleRenderer(
        listOf(
            ParticleConfig(0.7f, 1.6f, Top, 800),
            ParticleConfig(0.7f, 1.6f, Bottom, 800),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L

    fun draw(canvas: Canvas, tag: String) {
        // Drawing order matters: the circle layer is painted after the rect layer, so it lies on
        // top wherever they overlap.
        topRenderer.draw(canvas, topPaint)
        bottomRenderer.drawByTag("", bottomPaint, canvas)
    }
}
