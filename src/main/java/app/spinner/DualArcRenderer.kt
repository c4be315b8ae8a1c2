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

    private val topPaint = Paint()
    private val bottomPaint = Paint()

    /**
     * One renderer holds both groups, each tagged "bottom" or "top". draw passes the caller's tag
     * on to drawByTag, so these strings must match the callers' tags exactly.
     */
    private val renderer = CircleParticleRenderer(
        listOf(
            ParticleConfig(0.9f, 1.4f, Top, "bottom", duration = 800),
            ParticleConfig(0.9f, 1.4f, Bottom, "bottom", duration = 800),
            ParticleConfig(0.7f, 1.4f, Top, "top", duration = 800),
            ParticleConfig(0.7f, 1.4f, Bottom, "top", duration = 800),
        )
    )

    private val animationHelper = AnimationHelper()
    private val random = Random()
    private var lastFrameTime = 0L
    private val duration = 800

    fun draw(canvas: Canvas, tag: String) {
        // Each tag gets its own paint; a tag other than "top" or "bottom" draws nothing.
        val isTop = (tag == "top")

        if (isTop) {
            renderer.drawByTag(tag, topPaint, canvas)
        }
        else if (tag == "bottom") {
            renderer.drawByTag(tag, bottomPaint, canvas)
        }
    }
}
