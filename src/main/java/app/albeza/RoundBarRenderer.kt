package app.albeza

import app.dravovo.DravoVoProperty.DravoVoColors
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import app.color.ColorUtils
import app.compose.dpIntToPx
import kotlin.math.min
import kotlin.random.Random

/**
 * Draws edge bars as three nested rects anchored on the same edge: full length, a cap fraction,
 * and a heightRatio fraction. Frame counters in draw swap the first two colors every 6 frames and
 * re-roll heightRatio every 4 frames. Rects built afterward pick up the new ratio. When the colors
 * do not match the preset, the rects are drawn with LIGHTEN blending and with shifting blends
 * between neighboring colors.
 */
internal class RoundBarRenderer : WaveRenderer<Triple<RectF, RectF, RectF>?>() {
    private val maxBarSize = 30.dpIntToPx()
    private val cornerRadius = 2.dpIntToPx().toFloat()
    /**
     * A layout unit is barGap plus a bar's thickness, cornerRadius: 6dp + 2dp.
     */
    private val barGap = 6.dpIntToPx()
    private var scaledBarSize = maxBarSize
    private val extraSize = 1.dpIntToPx().toFloat()

    // Frame counters
    private var frameCounter = 1L
    private val frameDivisor = 6

    // Color system
    private var barColors = DravoVoColors.getPresetColors("all_round").toMutableList()
    private var heightRatio = 0.4f
    /**
     * True when the colors match the all_round preset. In that case each rect takes its color
     * straight from the list, with no swapping or blending.
     */
    private var singleColor = DravoVoColors.matchesPresetColors("all_round", barColors)
    private val lightenMode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)

    // Paint objects
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 2.dpIntToPx().toFloat()
        strokeCap = Paint.Cap.ROUND
    }

    init {
        layoutWithDefaults(
            unitSize = barGap + cornerRadius.toInt(),
            topExtra = 0.6f * maxBarSize
        )
    }

    private fun calculateCapScale(): Float {
        // With heightRatio from 0.3 to 0.7, the cap fraction runs from 0.5 to 0.9, so it always
        // lies between the inner rect and the full one.
        return min(1f, 0.2f + heightRatio)
    }

    override fun draw(canvas: Canvas) {
        // Swap the first two colors every few frames
        if (frameCounter % frameDivisor == 0L && !singleColor) {
            // The swap needs at least two colors.
            val first = barColors[0]
            barColors[0] = barColors[1]
            barColors[1] = first
        }

        if (frameCounter % (frameDivisor - 2) == 0L) {
            // nextInt(3, 8) gives 3 to 7, so the ratio runs from 0.3 to 0.7.
            heightRatio = Random.nextInt(3, 8) / 10f
        }

        // Set up paint appearance
        if (singleColor) {
            barPaint.xfermode = null
        } else {
            // LIGHTEN keeps the lighter pixel where the nested rects overlap, so the smaller rects
            // tint rather than cover.
            barPaint.xfermode = lightenMode
        }

        // Draw all points
        points.forEach { point ->
            listOf(point!!.first, point.second, point.third).forEachIndexed { index, rect ->
                if (singleColor) {
                    barPaint.setColor(barColors[index])
                } else {
                    val baseColor = barColors[index]
                    val nextColor = barColors[(index + 1) % barColors.size]
                    // The factor steps 0.2, 0.35 … 0.95 across each 6-frame cycle and never
                    // reaches the 1f cap.
                    val blendFactor = (0.2f + (frameCounter % frameDivisor) * 0.15f).coerceAtMost(1f)
                    barPaint.setColor(ColorUtils.blendColors(blendFactor, baseColor, nextColor))
                }
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint)
            }
        }

        frameCounter++
    }

    override fun setColors(color: List<Int>) {
        singleColor = DravoVoColors.matchesPresetColors("all_round", color)
        // Changing the colors leaves the layout and existing rects untouched; they are only
        // repainted on the next draw.
        barColors = color.toMutableList()
    }

    override fun setSize(value: Float) {
        super.setSize(value)

        // This scales the bar length; e.g. a value of 0.5 halves the 30dp maximum to 15dp.
        scaledBarSize = (value * maxBarSize).toInt()
        layoutWithDefaults(
            unitSize = barGap + cornerRadius.toInt(),
            topExtra = 0.6f * maxBarSize
        )
    }

    override fun createTopPoint(col: Int, colPos: Float, rowY: Float, isActive: Boolean): Triple<RectF, RectF, RectF>? {
        // With scaledBarSize 30dp, colPos 0.5 and heightRatio 0.4, this is 16dp long, the cap
        // 9.6dp and the inner rect 6.4dp.
        val drawHeight = scaledBarSize * colPos + extraSize
        val left = rowY
        val right = left + cornerRadius
        return Triple(
            RectF(left, 0f, right, drawHeight),
            RectF(left, 0f, right, calculateCapScale() * drawHeight),
            RectF(left, 0f, right, heightRatio * drawHeight)
        )
    }

    override fun createRightPoint(col: Int, colPos: Float, rowY: Float, isActive: Boolean): Triple<RectF, RectF, RectF>? {
        val drawHeight = scaledBarSize * colPos + extraSize
        val right = viewWidth.toFloat()
        // Right-edge bars grow inward from viewWidth, so all three rects share that right side.
        val left = right - drawHeight
        val top = rowY
        val bottom = top + cornerRadius

        return Triple(
            RectF(left, top, right, bottom),
            RectF(right - calculateCapScale() * drawHeight, top, right, bottom),
            RectF(right - heightRatio * drawHeight, top, right, bottom)
        )
    }

    override fun createBottomPoint(col: Int, colPos: Float, rowY: Float, isActive: Boolean): Triple<RectF, RectF, RectF>? {
        val drawHeight = scaledBarSize * colPos + extraSize
        val left = rowY
        val right = left + cornerRadius
        val bottom = viewHeight.toFloat()
        // Bottom bars grow up from viewHeight, and the shorter rects keep the same bottom.
        val top = bottom - drawHeight

        return Triple(
            RectF(left, top, right, bottom),
            RectF(left, bottom - calculateCapScale() * drawHeight, right, bottom),
            RectF(left, bottom - heightRatio * drawHeight, right, bottom)
        )
    }

    override fun createLeftPoint(col: Int, colPos: Float, rowY: Float, isActive: Boolean): Triple<RectF, RectF, RectF>? {
        val drawHeight = scaledBarSize * colPos + extraSize
        val left = 0f
        // Left-edge bars grow rightward from x = 0.
        val right = left + drawHeight
        val top = rowY
        val bottom = top + cornerRadius

        return Triple(
            RectF(left, top, right, bottom),
            RectF(left, top, left + calculateCapScale() * drawHeight, bottom),
            RectF(left, top, left + heightRatio * drawHeight, bottom)
        )
    }
}
