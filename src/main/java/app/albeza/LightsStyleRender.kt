/*
 * Draws each point as a small light: a blurred core circle in the first color, then two circles in
 * the second and third colors blended with LIGHTEN. The create*Point callbacks place each light
 * radius away from its edge and store (x, y, size) in a Triple, which draw reads back. The color
 * order is reshuffled at most once per 200ms, during draw, so the three roles rotate among the
 * colors.
 */
package app.albeza

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.compose.dpIntToPx
import app.dravovo.DravoVoProperty
import kotlin.math.min
import kotlin.random.Random

class LightsStyleRender : WaveRenderer<Any>() {

    private val maxRadius = dpIntToPx(4).toFloat()
    private var radius = maxRadius
    private val minRadius = dpIntToPx(1).toFloat()

    private val padding = dpIntToPx(8)

    private var colors5 = DravoVoProperty.DravoVoColors.getPresetColors("lights_one")

    private var lastSwitchTime = 0L

    private val corePaint = Paint()
    private val glowPaint = Paint()

    init {
        corePaint.isAntiAlias = true
        corePaint.style = Paint.Style.FILL
        corePaint.maskFilter =
            BlurMaskFilter(dpIntToPx(2).toFloat(), BlurMaskFilter.Blur.NORMAL)


        glowPaint.isAntiAlias = true
        glowPaint.style = Paint.Style.FILL
        glowPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)

        layout(radius + padding, padding.toFloat(), (radius + padding).toInt())
    }

    override fun draw(canvas: Canvas) {
        for (item in points) {
            @Suppress("UNCHECKED_CAST")
            val point = item as Triple<Float, Float, Float>
            // The time check runs per point, so a reshuffle can land mid-frame, and later lights
            // in that frame use the new order.
            val threshold = System.currentTimeMillis() - lastSwitchTime
            if (threshold > 200) {
                colors5 = colors5.shuffled()
                lastSwitchTime = System.currentTimeMillis()
            }

            corePaint.color = colors5[0]
            canvas.drawCircle(point.first, point.second, point.third, corePaint)

            glowPaint.color = colors5[1]
            canvas.drawCircle(point.first, point.second, point.third * 0.85F, glowPaint)

            glowPaint.color = colors5[2]
            // nextInt(3, 7) yields 3 to 6, so the inner circle is 30% to 60% of the light's size
            // and changes each time it is drawn.
            val scale = Random.nextInt(3, 7) / 10.0F
            canvas.drawCircle(point.first, point.second, point.third * scale, glowPaint)
        }
    }

    override fun setColors(color: List<Int>) {
        this.colors5 = color
    }

    override fun setSize(scale: Float) {
        super.setSize(scale)

        // super.setSize stored scale as height, so e.g. scale 0.5 gives a 2dp radius instead of
        // 4dp.
        radius = (maxRadius * renderProperty.height)
        layout(radius + padding, padding.toFloat(), (radius + padding).toInt())
    }

    override fun createBottomPoint(
        index: Int,
        value: Float,
        position: Float,
        isLast: Boolean
    ): Any {
        return Triple(position, viewHeight - radius, scaledRadius(value))
    }

    override fun createLeftPoint(index: Int, value: Float, position: Float, isLast: Boolean): Any {
        return Triple(radius, position, scaledRadius(value))
    }

    override fun createRightPoint(
        index: Int,
        value: Float,
        position: Float,
        isLast: Boolean
    ): Any {
        return Triple(viewWidth - radius, position, scaledRadius(value))
    }

    override fun createTopPoint(index: Int, value: Float, position: Float, isLast: Boolean): Any {
        return Triple(position, radius, scaledRadius(value))
    }

    /**
     * Values above 1 are capped at the full radius and small values are floored at 1dp; e.g. with
     * radius 12px and minRadius 3px, value 0.1 gives 3px rather than 1.2px.
     */
    private fun scaledRadius(value: Float) =
        (min(1f, value) * radius).coerceAtLeast(minRadius)
}
