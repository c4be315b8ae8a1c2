/*
 * Holds one CircleParticleRenderer with four configs, two marked "bottom" and two marked "top",
 * plus a separate paint for each mark. draw selects the paint from the tag and passes that same
 * tag to drawByTag.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.Paint
import app.particle.AnimationHelper
import app.particle.CircleParticleRenderer
import app.particle.ParticleConfig
import app.particle.ParticleDirection.Bottom
import app.particle.ParticleDirection.Top
import java.util.Random

class DualArcRenderer {

    val topPaint = Paint()
    val bottomPaint = Paint()

    val renderer = CircleParticleRenderer(
        listOf(
            ParticleConfig(0.9f, 1.4f, Top, "bottom", animDuration = 800),
            ParticleConfig(0.9f, 1.4f, Bottom, "bottom", animDuration = 800),
            ParticleConfig(0.7f, 1.4f, Top, "top", animDuration = 800),
            ParticleConfig(0.7f, 1.4f, Bottom, "top", animDuration = 800),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L
    val duration = 800

    fun draw(canvas: Canvas, tag: String) {
        // Tags are compared as exact strings, so "top" draws with topPaint, "bottom" draws with
        // bottomPaint, and any other tag draws nothing.
        val isTop = (tag == "top")

        if (isTop) {
            renderer.drawByTag(tag, topPaint, canvas)
        }
        else if (tag == "bottom") {
            renderer.drawByTag(tag, bottomPaint, canvas)
        }
    }
}
