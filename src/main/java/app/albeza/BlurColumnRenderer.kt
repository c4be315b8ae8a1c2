/*
 * Draws the bottom edge as stacked blurred cells, each split into five thin bars, all painted by
 * one diagonal gradient. Each column is built in createBottomPoint and stored in points by
 * WaveRenderer; draw runs over those stored lists. The other three edges return null and produce
 * no data. At most every 200 ms, building a column shuffles the gradient colors, so the colors
 * flicker while the bars animate. setSize and setColors rebuild the shader, because its end point
 * and its colors come from scaledHeight and gradientColors.
 */
package app.albeza

import app.dravovo.DravoVoProperty.DravoVoColors
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import app.compose.dpIntToPx
import kotlin.math.round

/**
 * The lastUpdateTime field holds the time of the last color shuffle, in milliseconds; zero means
 * the first build always shuffles.
 */
internal class BlurColumnRenderer : WaveRenderer<List<Pair<RectF, List<RectF>>>?>("peak_type") {
    private var lastUpdateTime = 0L

    // Column properties
    private val columnCount = 4.dpIntToPx()
    /**
     * Each bar is barSpacing wide, and bars sit barWidth apart, so barWidth acts as the gap
     * between them.
     */
    private val barWidth = 1.dpIntToPx()
    private val cornerRadius = 1.dpIntToPx().toFloat()
    private val barsPerColumn = 5
    private var columnHeight = 15.dpIntToPx().toFloat()
    private val maxColumnHeight = 60.dpIntToPx()
    private var scaledHeight = maxColumnHeight.toFloat()
    private val columnSpacing = 3.dpIntToPx().toFloat()
    /**
     * This is computed before init grows columnHeight, so it stays 15dp / 5 = 3dp.
     */
    private val barSpacing = columnHeight / barsPerColumn

    // Paint objects
    private val glowPaint = Paint()
    private val blurFilter = BlurMaskFilter(2.dpIntToPx().toFloat(), BlurMaskFilter.Blur.NORMAL)
    private var gradientColors: List<Int> = DravoVoColors.getPresetColors("colorful_column")


    init {
        // Widens a cell to hold five 3dp bars plus their 1dp gaps: 15dp + 5·1dp − 1px, just above
        // the 19dp that the bars span.
        columnHeight += barWidth * barsPerColumn - 1

        // A layout unit is one cell width plus a 2dp margin.
        layoutWithDefaults(
            unitSize = (columnHeight + 2.dpIntToPx()).toInt()
        )

        // Configure paint properties
        glowPaint.apply {
            isDither = true
            flags = flags or Paint.ANTI_ALIAS_FLAG
            strokeCap = Paint.Cap.ROUND
        }

        // viewWidth is read here during construction, so the shader ends wherever the view width
        // stands at that moment.
        updateGradient()
    }

    override fun draw(canvas: Canvas) {
        points.forEach { columns ->
            columns!!.forEach { column ->
                // Draw glow effect
                glowPaint.maskFilter = blurFilter
                // The glow pass draws the whole cell with the blur mask, behind its bars.
                canvas.drawRoundRect(column.first, cornerRadius, cornerRadius, glowPaint)

                // Draw main bars
                column.second.forEach { bar ->
                    glowPaint.maskFilter = null
                    canvas.drawRoundRect(bar, cornerRadius, cornerRadius, glowPaint)
                }
            }
        }
    }

    override fun setColors(color: List<Int>) {
        gradientColors = color
        updateGradient()
    }

    override fun setSize(value: Float) {
        super.setSize(value)

        // The gradient's end height follows the scale, so it is rebuilt right after.
        scaledHeight = maxColumnHeight * value
        updateGradient()
    }

    override fun createBottomPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): List<Pair<RectF, List<RectF>>>? {
        val now = System.currentTimeMillis()
        // This throttles the shuffle to at most one every 200 ms, however often columns are
        // rebuilt.
        if (now - lastUpdateTime > 200) {
            lastUpdateTime = System.currentTimeMillis()

            gradientColors = gradientColors.shuffled()

            updateGradient()
        }
        val drawHeight = scaledHeight * colPos
        // One cell is columnSpacing (3dp) tall and the next starts columnCount (4dp) above it, so
        // the pitch is 7dp.
        val step = columnCount + columnSpacing

        // The middle column copies the cell count of the first stored column. Any other column
        // derives its count from height, e.g. drawHeight 25dp gives round((25+3)/7) + 1 = 5 cells.
        var repeat = if (col == widthUnits / 2) {
            points.first()!!.size
        } else {
            round((drawHeight + columnSpacing) / step).toInt() + 1
        }

        val resultList = mutableListOf<Pair<RectF, List<RectF>>>()

        repeat(repeat) {
            val bars = mutableListOf<RectF>()
            // Cells stack upward from the view's bottom, one pitch per cell.
            val bottom = viewHeight - it * step
            val top = bottom - columnSpacing
            val rect = RectF(rowY, top, rowY + columnHeight, bottom)

            repeat(barsPerColumn) {
                // For bar k, left = rowY + 4dp·k, so the five bars start at 0, 4, 8, 12 and 16 dp.
                val left = rowY + (barWidth + barSpacing) * it
                bars.add(RectF(left, top, left + barSpacing, bottom))
            }

            resultList.add(Pair(rect, bars))
        }

        return resultList
    }

    override fun createRightPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): List<Pair<RectF, List<RectF>>>? = null

    override fun createLeftPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): List<Pair<RectF, List<RectF>>>? = null

    override fun createTopPoint(
        col: Int,
        colPos: Float,
        rowY: Float,
        isActive: Boolean
    ): List<Pair<RectF, List<RectF>>>? = null

    private fun updateGradient() {
        val factors = mutableListOf<Float>()

        // Stops are evenly spaced from 0, so 4 colors give 0, 0.25, 0.5 and 0.75. Positions past
        // the last stop clamp to the last color.
        gradientColors.forEachIndexed { index, _ ->
            factors.add(1f * index / gradientColors.size)
        }

        glowPaint.shader = LinearGradient(
            0f,
            0f,
            viewWidth.toFloat(),
            scaledHeight,
            gradientColors.toIntArray(),
            factors.toFloatArray(),
            Shader.TileMode.CLAMP
        )
    }

}
