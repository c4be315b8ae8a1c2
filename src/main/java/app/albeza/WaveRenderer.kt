package app.albeza

import app.dravovo.WaveDataTransformer
import app.compose.dpIntToPx
import com.raldanor.base.utils.ScreenUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Rebuilds points on each audio frame from four ordered segments (top, right, bottom, left), each
 * mapping a range of global indices to one point factory.
 */
abstract class WaveRenderer<T>(val calDataType: String) : BaseRender() {
    val segments =
        CopyOnWriteArrayList<Pair<IntRange, (index: Int, position: Float, offset: Float, isLast: Boolean) -> T?>>()
    val sideRange = IntRange(0, 3)
    /** The four edges, top, right, bottom, left (the same range as sideRange). */
    val edgeRange: IntRange get() = sideRange

    constructor() : this("middle_type")

    val viewWidth = ScreenUtils.getRealScreenWidth().toFloat()
    val viewHeight = ScreenUtils.getRealScreenHeight().toFloat()
    val points = CopyOnWriteArrayList<T>()
    val pathPoints = CopyOnWriteArrayList<kotlin.Pair<Float, Float>>()
    /** The edge points a render feeds its particle emitter (the same list as pathPoints). */
    val sparkPoints: CopyOnWriteArrayList<kotlin.Pair<Float, Float>> get() = pathPoints

    var widthUnits = 0
    var heightUnits = 0
    private var pointCount = 0

    var firstOffset = 0f
    var lastOffset = 0f
    private var step = 0

    final override fun onAudioData(datas: ByteArray) {
        // An unknown calDataType yields an empty array, which leaves the previous points
        // untouched.
        val dst = WaveDataTransformer.transforms[calDataType]?.invoke(datas, heightUnits) ?: ByteArray(0)

        if (dst.isNotEmpty()) {
            points.clear()
            onDataReset()
            var position = 0f
            for (index in 0..<pointCount) {
                segments.forEachIndexed { sectionIndex, (range, getPoint) ->
                    // Sections 0 and 2 are the horizontal edges
                    val flipHorizontal = sectionIndex in listOf(0, 2)
                    if (index in range) {
                        val i = if (sectionIndex == 0) {
                            index
                        } else {
                            // Converts the global index to one local to this segment. This relies
                            // on the segments being contiguous and in order.
                            index - segments[sectionIndex - 1].first.last - 1
                        }
                        position = if (i == 0) {
                            if (sectionIndex in listOf(0, 2)) firstOffset else lastOffset
                        } else {
                            position + step
                        }
                        // Amplitude is the byte magnitude over 80, so it spans 0 to 1.6 (e.g. -40
                        // gives 0.5). Top and bottom read from a shifted start, and every read
                        // wraps into 0 until dst.size with mod.
                        val item =
                            abs(dst[(if (flipHorizontal) (heightUnits - widthUnits) / 2 + i else i).mod(dst.size)] / 80f)
                        // The amplitude is passed as the factory's position and the along-edge
                        // coordinate as its offset.
                        val point = getPoint(i, item, position, index == range.last)
                        point?.let {
                            points.add(it)
                        }
                    }
                }
            }
        }
    }

    fun layout(firstOffset: Float = 0f, lastOffset: Float = 0f, step: Int) {
        this.firstOffset = firstOffset
        this.lastOffset = firstOffset
        this.step = step
        val remainingSpaceHorizontal = viewWidth - firstOffset * 2
        val rightRatio = remainingSpaceHorizontal / step
        // With a non-zero offset the unit count is rounded and the leftover fraction shifts the start
        widthUnits = if (firstOffset == 0f) {
            ceil(rightRatio).toInt()
        } else {
            rightRatio.roundToInt().also {
                // E.g. a ratio of 53.3 gives 53 units and moves the start forward by 0.15 * step.
                // A ratio of 53.7 gives 54 units and moves it back by 0.15 * step, which centers
                // the row.
                val fraction = rightRatio - rightRatio.toInt()
                this.firstOffset =
                    lastOffset / 2 + (if (fraction > 0.5) -(1 - fraction) else fraction) / 2 * step + this.firstOffset
            }
        }
        val remainingSpaceVertical = viewHeight - firstOffset * 2
        val bottomRatio = remainingSpaceVertical / step
        heightUnits = if (firstOffset == 0f) {
            ceil(bottomRatio).toInt()
        } else {
            bottomRatio.roundToInt().also {
                val fraction = bottomRatio - bottomRatio.toInt()
                // The vertical counterpart goes into lastOffset, which the right and left segments
                // start from.
                this.lastOffset =
                    lastOffset / 2 + (if (fraction > 0.5) -(1 - fraction) else fraction) / 2 * step + this.lastOffset
            }
        }
        // Ranges are contiguous. With 54 wide and 117 high units: top 0..53, right 54..170, bottom
        // 171..224, left 225..341, and pointCount is 342.
        segments.clear()
        val firstPair = Pair(0 until widthUnits, ::createTopPoint)
        segments.add(firstPair)
        val secondPair =
            Pair(widthUnits until (widthUnits + heightUnits), ::createRightPoint)
        segments.add(secondPair)
        val thirdPair =
            Pair((widthUnits + heightUnits) until (widthUnits * 2 + heightUnits), ::createBottomPoint)
        segments.add(thirdPair)
        val fourthPair =
            Pair((widthUnits * 2 + heightUnits) until ((widthUnits + heightUnits) * 2), ::createLeftPoint)
        segments.add(fourthPair)
        pointCount = (widthUnits + heightUnits) * 2
    }

    // Area renderers name the four point factories generate*AreaData; each name hands on to the
    // other, so a renderer overrides one of the two.
    open fun createTopPoint(index: Int, position: Float, offset: Float, isLast: Boolean): T =
        generateTopAreaData(index, position, offset, isLast)

    open fun createRightPoint(index: Int, position: Float, offset: Float, isLast: Boolean): T =
        generateRightAreaData(index, position, offset, isLast)

    open fun createBottomPoint(index: Int, position: Float, offset: Float, isLast: Boolean): T =
        generateBottomAreaData(index, position, offset, isLast)

    open fun createLeftPoint(index: Int, position: Float, offset: Float, isLast: Boolean): T =
        generateLeftAreaData(index, position, offset, isLast)

    open fun generateTopAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): T =
        createTopPoint(index, progress, offset, moveTo)

    open fun generateRightAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): T =
        createRightPoint(index, progress, offset, moveTo)

    open fun generateBottomAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): T =
        createBottomPoint(index, progress, offset, moveTo)

    open fun generateLeftAreaData(index: Int, progress: Float, offset: Float, moveTo: Boolean): T =
        createLeftPoint(index, progress, offset, moveTo)

    /** layout with points [unitSize] apart, starting [topExtra] in from the corners. */
    fun layoutWithDefaults(unitSize: Int, topExtra: Float = 0f): Unit = layout(topExtra, 0f, unitSize)

    /**
     * layout for the area renderers: their paths start [totalLength] in from the corners and
     * their points are [centerOffset] further along; points are [step] apart.
     */
    fun layoutWithDefaults(centerOffset: Float, totalLength: Float, step: Int = dpIntToPx(4)): Unit =
        layout(totalLength, centerOffset, step)

    open fun onDataReset() {}
}
