/*
 * Fills four groups of three nested wave outlines, one group per view edge, blended with LIGHTEN.
 * The create*Point callbacks do the building. Each call for bar index idx appends that bar's
 * segment to all three paths of its edge through addWaveSegment. Index 0 resets the path, so
 * indices must arrive in order from 0. Bars rise inward by radius × value + padding, and draw only
 * fills the finished paths. The bottom runs left to right, the right bottom to top, the top right
 * to left and the left top to bottom.
 */
package app.albeza

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.compose.ui.graphics.toArgb
import app.dravovo.DravoVoProperty
import app.compose.dpIntToPx

/**
 * MultiWaveView draws three nested wave outlines along each edge of the view.
 */
class MultiWaveView : WaveRenderer<Any?>("peak_type") {

    /**
     * Scaled by setSize, radius sets both how far bars rise and, through layoutBars, the edge
     * margin.
     */
    private val baseRadius = dpIntToPx(24)
    private var radius = baseRadius
    /**
     * Bar widths of the three layers, widest first; layer i of every edge uses sizes[i] and colour
     * colors6[i % size].
     */
    private val sizes = listOf(dpIntToPx(34), dpIntToPx(24), dpIntToPx(14))
    /**
     * Added to every bar height, so a value of 0 still rises 6 dp; it is also the smallest edge
     * margin.
     */
    private val padding = dpIntToPx(6)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colors6 = DravoVoProperty.getPresetColors("multi_wave")
    /**
     * Indexed 0 top, 1 right, 2 bottom and 3 left, as the create*Point overrides use them.
     */
    private val waves = mutableListOf<List<Path>>()
    private val strokeWidth = dpIntToPx(3).toFloat()

    companion object {
        /**
         * Adds a segment to the wave path.
         */
        fun addWaveSegment(
            p: Path,
            count: Int,
            i: Int,
            startPoint: PointF,
            control1: Pair<PointF, PointF>,
            oval: RectF,
            angles: Pair<Float, Float>,
            control2: Triple<PointF, PointF, PointF>,
            control3: Pair<PointF, PointF>
        ) {
            // Indices at or beyond count add nothing, so bars that do not fit are dropped; with
            // count 0 the path is never reset and keeps its previous shape.
            if (i >= count) return
            // The first bar starts a fresh path on the edge and curves up to its cap, middle bars
            // use a cubic from their base, and the last bar curves back down to the edge; with
            // count 1 only this first branch runs.
            if (i == 0) {
                p.reset()
                p.moveTo(startPoint.x, startPoint.y)
                p.quadTo(control1.first.x, control1.first.y, control1.second.x, control1.second.y)
            } else if (i == count - 1) {
                p.quadTo(control3.first.x, control3.first.y, control3.second.x, control3.second.y)
            } else {
                p.cubicTo(control2.first.x, control2.first.y, control2.second.x, control2.second.y, control2.third.x, control2.third.y)
            }
            // Every bar but the last gets a half-ellipse cap, which arcTo joins to the current
            // point with a line.
            if (i != count - 1) {
                p.arcTo(oval, angles.first, angles.second)
            }
        }
    }

    init {
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
        // LIGHTEN keeps the lighter value per channel, so overlapping layers do not darken each
        // other.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)

        repeat(4) {
            waves.add(listOf(Path(), Path(), Path()))
        }
        layoutWithDefaults(sizes.first())
    }

    override fun draw(canvas: Canvas) {
        for (arr in waves) {
            for ((i, p) in arr.withIndex()) {
                val color = colors6[i % colors6.size]
                paint.color = color
                canvas.drawPath(p, paint)
            }
        }
    }

    override fun setColors(color: List<Int>) {
        // Alpha is capped at 0.7 and RGB is kept: an opaque colour drops to 0.7, while alpha 0x80
        // (about 0.5) is unchanged.
        colors6 = color.map { c ->
            val alpha = (c shr 24) and 0xFF
            val cap = if (alpha / 255f > 0.7f) 0.7f else alpha / 255f
            androidx.compose.ui.graphics.Color(c).copy(alpha = cap).toArgb()
        }
    }

    override fun setSize(percent: Float) {
        super.setSize(percent)
        // Truncated to whole pixels; percent 0.5 halves bar heights and narrows the margin on the
        // next layout.
        radius = (baseRadius * percent).toInt()
    }

    override fun createBottomPoint(
        idx: Int,
        value: Float,
        minSize: Float,
        track: Boolean
    ): Any? {
        // Bar idx starts at startOffset + idx × s from the left; its cap oval is strokeWidth wide
        // and 2 × strokeWidth tall, centred innerRadius above the bottom edge, and is swept from
        // -180°.
        for ((i, p) in waves[2].withIndex()) {
            val s = sizes[i]
            val (count, startOffset) = layoutBars(s, true)
            // With radius 24, value 0.5 and padding 6 (dp), the bar rises 18.
            val innerRadius = radius * value + padding
            val base = idx * s + startOffset
            val height = viewHeight.toFloat()
            val barSize = s.toFloat()
            val arcRight = base.toFloat()
            addWaveSegment(
                p, count, idx,
                PointF(startOffset, height),
                Pair(PointF(startOffset + barSize - strokeWidth, height), PointF(startOffset + barSize - strokeWidth, height - innerRadius)),
                RectF(base + barSize - strokeWidth, height - innerRadius - strokeWidth, base + barSize, height - innerRadius + strokeWidth),
                Pair(-180f, 180f),
                Triple(
                    PointF(base.toFloat(), height),
                    PointF(arcRight + barSize - strokeWidth, height),
                    PointF(arcRight + barSize - strokeWidth, height - innerRadius)
                ),
                Pair(PointF(base.toFloat(), height), PointF(base + barSize, height))
            )
        }
        // Returns null because the result lives in the paths.
        return null
    }

    override fun createLeftPoint(
        idx: Int,
        value: Float,
        minSize: Float,
        track: Boolean
    ): Any? {
        // Same bar shape on the left edge: bars step down from the top, rise rightward, and have
        // caps swept from -90°.
        for ((i, p) in waves[3].withIndex()) {
            val s = sizes[i]
            val innerRadius = radius * value + padding
            val (count, startOffset) = layoutBars(s, false)
            val base = idx * s + startOffset
            val barSize = s.toFloat()
            val leftRadius = innerRadius
            val arcRight = base.toFloat()
            addWaveSegment(
                p, count, idx,
                PointF(0f, startOffset),
                Pair(PointF(0f, startOffset + barSize - strokeWidth), PointF(leftRadius, startOffset + barSize - strokeWidth)),
                RectF(leftRadius - strokeWidth, base + barSize - strokeWidth, leftRadius + strokeWidth, base + barSize),
                Pair(-90f, 180f),
                Triple(
                    PointF(0f, base.toFloat()),
                    PointF(0f, arcRight + barSize - strokeWidth),
                    PointF(leftRadius, arcRight + barSize - strokeWidth)
                ),
                Pair(PointF(0f, base.toFloat()), PointF(0f, base + barSize))
            )
        }
        return null
    }

    override fun createRightPoint(
        idx: Int,
        value: Float,
        minSize: Float,
        track: Boolean
    ): Any? {
        for ((i, p) in waves[1].withIndex()) {
            val s = sizes[i]
            val innerRadius = radius * value + padding
            val (count, startOffset) = layoutBars(s, false)
            // Measured up from the bottom, so right-edge bars are laid out bottom to top and rise
            // leftward.
            val base = viewHeight - (idx * s + startOffset)
            val width = viewWidth.toFloat()
            val rightRadius = innerRadius
            val barSize = s.toFloat()
            val arcRight = base.toFloat()
            addWaveSegment(
                p, count, idx,
                PointF(width, viewHeight - startOffset),
                Pair(PointF(width, viewHeight - startOffset - barSize + strokeWidth), PointF(width - rightRadius, viewHeight - startOffset - barSize + strokeWidth)),
                RectF(width - rightRadius - strokeWidth, base - barSize, width - rightRadius + strokeWidth, base - barSize + strokeWidth),
                Pair(90f, 180f),
                Triple(
                    PointF(width, base.toFloat()),
                    PointF(width, arcRight - barSize + strokeWidth),
                    PointF(width - rightRadius, arcRight - barSize + strokeWidth)
                ),
                Pair(PointF(width, base.toFloat()), PointF(width, base - barSize))
            )
        }
        return null
    }

    override fun createTopPoint(idx: Int, value: Float, minSize: Float, track: Boolean): Any? {
        for ((i, p) in waves[0].withIndex()) {
            val s = sizes[i]
            val (count, startOffset) = layoutBars(s, true)
            val width = viewWidth.toFloat()
            val barSize = s.toFloat()
            val innerRadius = radius * value + padding
            // x of the first bar's rising side; bars are laid out from the right end leftwards and
            // rise downward, with caps swept from 0°.
            val base = width - barSize + strokeWidth - startOffset
            val left = width - (idx * s + startOffset)
            val arcLeft = left - barSize + strokeWidth
            addWaveSegment(
                p, count, idx,
                PointF(width - startOffset, 0f),
                Pair(PointF(base, 0f), PointF(base, innerRadius)),
                RectF(left - barSize, innerRadius - strokeWidth, arcLeft, innerRadius + strokeWidth),
                Pair(0f, 180f),
                Triple(
                    PointF(left, 0f),
                    PointF(arcLeft, 0f),
                    PointF(arcLeft, innerRadius)
                ),
                Pair(PointF(left, 0f), PointF(left - barSize, 0f))
            )
        }
        return null
    }

    /**
     * Returns how many bars of the given size fit along the axis and the offset that centers them.
     */
    private fun layoutBars(size: Int, horizontal: Boolean): Pair<Int, Float> {
        // Margin is half of radius + padding, but never below padding; radius 24 and padding 6
        // give 15. On a 360 dp width with s = 34, (360 − 30) / 34 ≈ 9.7, so 9 bars fit and the
        // spare 0.7 bar is split, giving an offset of about 27.
        val gap = ((radius + padding) * 0.5f).coerceAtLeast(padding.toFloat())
        val axisSize = if (horizontal) viewWidth else viewHeight
        val fraction = (axisSize - gap * 2f) / size
        val count = fraction.toInt()
        val offset = (fraction - count) / 2f * size + gap
        return Pair(count, offset)
    }
}
