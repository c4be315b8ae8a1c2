/*
 * Draws with two renderers picked by tag: a ParticleEmitter that uses a linear interpolator draws
 * with topPaint for "top", and a CircleParticleRenderer draws with bottomPaint for "bottom".
 * applyColors gives both paints a stroke width and a three-stop linear gradient; until it runs,
 * both paints keep their default settings.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.animation.LinearInterpolator
import app.compose.dpIntToPx
import app.particle.AnimationHelper
import app.particle.CircleParticleRenderer
import app.particle.ParticleConfig
import app.particle.ParticleDirection.Bottom
import app.particle.ParticleDirection.Top
import app.particle.ParticleEmitter
import com.raldanor.base.utils.ScreenUtils
import java.util.Random

class GradientRenderer {
    val bottomPaint = Paint()
    val topPaint = Paint()

    val bottomRenderer = CircleParticleRenderer(
        listOf(
            ParticleConfig(0.6f, 1.6f, Top, 800),
            ParticleConfig(0.6f, 1.6f, Bottom, 800),
        )
    )

    val topRenderer = ParticleEmitter(
        LinearInterpolator(), mode = 0,
        listOf(
            ParticleConfig(1f, 1.1f, Top, 700),
            ParticleConfig(1f, 1.1f, Bottom, 700),
        )
    )

    val animationHelper = AnimationHelper()
    val random = Random()
    var lastFrameTime = 0L

    fun draw(canvas: Canvas, tag: String) {
        if (tag == "top") {
            topRenderer.draw(canvas, topPaint)
        }
        else if (tag == "bottom") {
            // Unlike the tag-based renderers, this call passes an empty tag rather than the one
            // draw received.
            bottomRenderer.drawByTag("", bottomPaint, canvas)
        }
    }

    /**
     * colors needs three entries, one for each stop at 0, 0.5 and 1, because LinearGradient throws
     * IllegalArgumentException when the color and position arrays differ in length.
     */
    fun applyColors(colors: List<Int>) {
        bottomPaint.apply {
            // 2 dp converted to whole pixels before it is used as a float width.
            strokeWidth = 2.dpIntToPx().toFloat()
            // Once a shader is set, the shader supplies the paint colors and only this color's
            // alpha still applies.
            color = Color.WHITE
            // The gradient runs diagonally from the origin to the full screen width and one tenth
            // of the real screen height, for example (1080, 240) on a 1080×2400 screen; CLAMP
            // repeats the edge colors beyond that segment.
            shader = LinearGradient(
                0f,
                0f,
                ScreenUtils.getRealScreenWidth().toFloat(), ScreenUtils.getRealScreenHeight().toFloat() / 10.toFloat(),
                colors.toIntArray(),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        }

        topPaint.apply {
            strokeWidth = 2.dpIntToPx().toFloat()
            color = Color.WHITE
            // Here the gradient ends at a fixed 100 px down rather than at a fraction of the
            // screen height.
            shader = LinearGradient(
                0f,
                0f,
                ScreenUtils.getRealScreenWidth().toFloat(), 100.toFloat(),
                colors.toIntArray(),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        }
    }
}
