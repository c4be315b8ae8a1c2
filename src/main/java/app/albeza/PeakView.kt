/*
 * Draws a peak-shaped audio border: each edge has one group of two zigzag paths, and each point
 * gets a blurred dot. Each edge callback extends that edge's paths for column col and returns a
 * dot as (x, y, radius). Callbacks must arrive column by column from 0, because column 0 resets
 * and restarts every path of that edge. draw then fills the first path of each group, strokes the
 * second, and paints the dots from the inherited points list. setSize rescales the shared
 * currentHeight and currentSpacing that every callback reads, then lays the renderer out again.
 */
package app.albeza

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import app.compose.dpIntToPx
import app.dravovo.DravoVoProperty

class PeakView : WaveRenderer<Triple<Float, Float, Float>>("peak_type") {
    /**
     * Column pitch per path: the two paths of each edge use the first two entries, and all three
     * entries are summed into the layout width.
     */
    private val peakSpacings: List<Int> = listOf(
        dpIntToPx(14),
        dpIntToPx(20),
        dpIntToPx(4)
    )
    /**
     * One paint is shared by every path and dot, so draw sets its color, style and mask filter
     * before each use; the corner effect rounds the zigzag joints.
     */
    private val paint= Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.isDither=true
        this.strokeWidth= dpIntToPx(2).toFloat()
        this.pathEffect= CornerPathEffect(dpIntToPx(10).toFloat())
    }
    private val maxHeight=dpIntToPx(30)//峰的最大高度
    private var currentHeight=maxHeight//当前的高度
    private val baseSpacing= dpIntToPx(3)//圆点的基础半径
    private var currentSpacing= baseSpacing//当前的半径
    /**
     * Floor in pixels for both the dot radius at very low norm and the dot's inward depth from the
     * edge.
     */
    private val minRadius=2f
    /**
     * Only scales the layout height, so a currentHeight of 30 is laid out as 21.
     */
    private val heightRatio=0.7f
    /**
     * Must hold at least three colors: index 0 fills the paths, index 1 strokes them and index 2
     * paints the dots.
     */
    private var colors8:List<Int> = DravoVoProperty.getPresetColors(
        "sea_line"
    )
    /**
     * The top, right, bottom and left callbacks index this as 0 to 3, so edgeRange must yield at
     * least four entries; each group holds exactly two paths.
     */
    private val pathGroups = mutableListOf<List<Path>>()

    private val blurFilter= BlurMaskFilter(1f,BlurMaskFilter.Blur.NORMAL)


    init {
        edgeRange.forEach {
            pathGroups.add(listOf(Path(),Path()))
        }
        // Layout width is twice the dot radius plus the summed pitches; layout height is 70
        // percent of the peak height.
        layoutWithDefaults((2*currentSpacing)+peakSpacings.sum(), (currentHeight * heightRatio))
    }

    override fun setSize(scale: Float) {
        super.setSize(scale)
        currentHeight=(maxHeight*scale).toInt()
        // The radius shrinks by half the scale's shortfall: with baseSpacing 9 and scale 0.5 it is
        // 9 - 0.25 * 9 = 6.75, truncated to 6, while scale 1 keeps 9.
        currentSpacing=(baseSpacing-((1-scale)/2)*baseSpacing).toInt()
        layoutWithDefaults((2*currentSpacing)+peakSpacings.sum(), (currentHeight * heightRatio))
    }


    override fun setColors(color: List<Int>) {
        // The list is stored as given with no size check, so it needs three entries before the
        // next draw.
        this.colors8 = color
    }

    override fun draw(canvas: Canvas) {
        for (paths in pathGroups) {
            val iterator=paths.iterator()
            var index=0
            while (iterator.hasNext()) {
                // Cleared for every path because the dots leave the blur filter set at the end of
                // the previous draw.
                paint.maskFilter=null
                val path=iterator.next()
                // The even index is the filled shape and the odd index is its stroked outline.
                if (index%2==0) {
                    paint.color=colors8[0]
                    paint.style= Paint.Style.FILL
                }else {
                    paint.color=colors8[1]
                    paint.style= Paint.Style.STROKE
                }
                canvas.drawPath(path,paint)
                index++
            }
        }
        paint.color= colors8[2]
        paint.style=Paint.Style.FILL
        // Blur applies only to the dots, which are drawn last so they sit over the paths.
        paint.maskFilter=blurFilter
        for (point in points) {
            canvas.drawCircle(point.first, point.second, point.third, paint)
        }
    }


    override fun createTopPoint(col: Int, norm: Float, centerX: Float, isBlur: Boolean): Triple<Float, Float, Float> {
        pathGroups[0].forEachIndexed { index, path ->
            val peakSpacing = peakSpacings[index]
            val y=currentHeight*norm

            // k is the drawable width; spacingCount whole pitches fit in it, and the leftover
            // space is added once to every x. Example: viewWidth 305, firstOffset 10 and pitch 14
            // give k 285, 20 steps and space 5.
            val k=(viewWidth-(2* firstOffset))
            val spacingCount=(k/peakSpacing).toInt()
            val space=k%peakSpacing

            if (col==0) {
                path.reset()
                path.moveTo(firstOffset,0f)
            }
            // Centers the run of columns inside widthUnits: with 30 units and 20 steps, columns 5
            // to 24 draw, and column 5 lands at x = 0 + 10 + 5 = 15.
            val startCol = (widthUnits - spacingCount) / 2
            val endCol = startCol + spacingCount
            if (col in startCol until endCol) {
                var lineY: Float
                val x1:Float= (col-startCol)*peakSpacing+ firstOffset+space
                var lineX=x1
                val isEndCol=col==endCol-1

                // The final column drops back to the edge at the far offset, so the path ends on
                // the border rather than inside the view.
                if (isEndCol) {
                    lineX=viewWidth-firstOffset
                    lineY=0f
                }else {
                    lineY=y
                }

                path.lineTo(lineX,lineY)
            }
        }

        return computeEdgeValues(norm, centerX)
    }

    override fun createRightPoint(col: Int, norm: Float, centerX: Float, isBlur: Boolean): Triple<Float, Float, Float> {

        pathGroups[1].forEachIndexed { index, path ->
            val peakSpacing = peakSpacings[index]
            // The right edge is the top edge with axes swapped: depth is subtracted from
            // viewWidth, and rows are counted along viewHeight using lastOffset and heightUnits.
            var x=viewWidth
            val y=currentHeight*norm
            val k=(viewHeight-(2* lastOffset))
            val spacingCount=(k/peakSpacing).toInt()
            val space=k%peakSpacing
            if (col==0) {
                path.reset()
                path.moveTo(x,lastOffset)
            }
            val start=(heightUnits-spacingCount)/2
            val end=start+spacingCount
            if (col in start until end) {
                var lineY = (col-start)*peakSpacing+ lastOffset+space
                val isEndCol=col==end-1
                if (isEndCol) {
                    lineY=viewHeight-lastOffset
                }else {
                    x-=y
                }
                path.lineTo(x,lineY)
            }
        }
        val it = computeEdgeValues(norm, centerX)
        // Depth becomes an x measured back from the right edge, and centerX is used as the y
        // position.
        return Triple(viewWidth-it.second,it.first,it.third)
    }

    override fun createBottomPoint(col: Int, norm: Float, centerX: Float, isBlur: Boolean): Triple<Float, Float, Float> {

        pathGroups[2].forEachIndexed { index, path ->
            val peakSpacing = peakSpacings[index]
            // The bottom edge mirrors the top vertically: points rise from viewHeight by the depth
            // y2, and the last column returns to viewHeight.
            var y=viewHeight
            val lastPoint=viewHeight

            val y2=currentHeight*norm
            val k=(viewWidth-(2* firstOffset))
            val spacingCount=(k/peakSpacing).toInt()
            val space=k%peakSpacing

            if (col==0) {
                path.reset()
                path.moveTo(firstOffset,lastPoint)
            }

            val startCol = (widthUnits - spacingCount) / 2
            val endCol = startCol + spacingCount
            if (col in startCol until endCol) {
                val x1:Float= (col-startCol)*peakSpacing+ firstOffset+space
                var lineX=x1
                val isEndCol=col==endCol-1

                if (isEndCol) {
                    lineX=viewWidth-firstOffset
                    y=viewHeight
                }else {
                    y-=y2
                }

                path.lineTo(lineX,y)
            }
        }

        val it = computeEdgeValues(norm, centerX)
        // The dot sits depth above the bottom edge at x = centerX.
        return Triple(it.first,viewHeight-it.second,it.third)
    }

    override fun createLeftPoint(col: Int, norm: Float, centerX: Float, isBlur: Boolean): Triple<Float, Float, Float> {
        pathGroups[3].forEachIndexed { index, path ->
            val peakSpacing = peakSpacings[index]
            // Depth is measured from x = 0; only the last column resets it to 0, and rows run
            // downward from lastOffset.
            var x= currentHeight*norm

            val k=(viewHeight-(2* lastOffset))
            val spacingCount=(k/peakSpacing).toInt()
            val space=k%peakSpacing

            if (col==0) {
                path.reset()
                path.moveTo(0f, lastOffset)
            }

            val start=(heightUnits-spacingCount)/2
            val end=start+spacingCount
            if (col in start until end) {
                var lineY = (col-start)*peakSpacing+ lastOffset+space
                val isEndCol=col==end-1
                if (isEndCol) {
                    lineY=viewHeight-lastOffset
                    x=0f
                }
                path.lineTo(x,lineY)
            }
        }
        val it = computeEdgeValues(norm, centerX)
        // Swaps the pair so that depth is x and centerX is y.
        return Triple(it.second,it.first,it.third)
    }

    /**
     * The radius grows with norm in three bands. With currentSpacing 9, norm 0.3 gives 9 * 0.44 =
     * 3.96, norm 0.5 gives 6.3 and norm 1 gives 8.1, while norm under 0.05 pins it to minRadius.
     * The depth is currentHeight * norm, never below minRadius.
     */
    private fun computeEdgeValues(norm: Float, centerX: Float): Triple<Float, Float, Float> {

        val minSpacing = when {
            norm < 0.05f -> minRadius
            norm < 0.4f -> currentSpacing * (0.2f + norm * 0.8f)
            norm < 0.6f -> currentSpacing * (0.4f + norm * 0.6f)
            else -> currentSpacing * (0.6f + norm * 0.3f)
        }
        val minHeight = (currentHeight * norm).coerceAtLeast(minRadius)
        return Triple(centerX, minHeight, minSpacing)    }
}
