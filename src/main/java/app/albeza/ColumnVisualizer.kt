/*
 * Turns one waveform byte array into three closed outlines that run around the screen edges, and
 * can animate each outline between successive frames. update gives all three columns the same
 * bytes. Each column samples the bytes at its own start and stride and caps the heights. It then
 * either snaps its points to the new heights or lets a shared ValueAnimator blend old heights into
 * new ones. While drawing is true, no heights are recomputed. Each column exposes its outline as
 * combinedPoints: the four edges in sequence, closed by repeating the first point.
 */
package app.albeza

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import com.raldanor.base.utils.ScreenUtils
import kotlin.math.abs

internal class ColumnVisualizer(
    private val enabled: Boolean,
    val config: WaveParseConfig
) {

    /**
     * The three columns read the same bytes with different offsets (takeStart, +3, −6) and strides
     * (2, 3, 4), so their outlines differ.
     */
    @JvmField
    val leftColumn: Column = Column(config.takeStart, 2)
    @JvmField
    val middleColumn: Column = Column(config.takeStart + 3, 3)
    @JvmField
    val rightColumn: Column = Column(config.takeStart - 6, 4)
    var animator: ValueAnimator? = null
    @JvmField
    var animating = false
    /** Set when the render is destroyed; the columns then stop animating. */
    var destroyed = false
    var drawing = false

    fun update(waveform: ByteArray) {
        leftColumn.waveform = waveform
        middleColumn.waveform = waveform
        rightColumn.waveform = waveform

        // When enabled, a new run starts only if none is marked animating or the animator is not
        // running. Otherwise, points jump straight to the new heights with no blend.
        if (enabled) {
            if (!animating || animator?.isRunning != true) startAnimation()
        } else if (!drawing) {
            leftColumn.computeHeights()
            middleColumn.computeHeights()
            rightColumn.computeHeights()

            leftColumn.updatePoints(leftColumn.toPoints)
            middleColumn.updatePoints(middleColumn.toPoints)
            rightColumn.updatePoints(rightColumn.toPoints)
        }
    }

    fun startAnimation() {
        // While drawing is set, the call does nothing, so neither the heights nor the animator
        // change mid-draw.
        if (!drawing) {
            leftColumn.computeHeights()
            middleColumn.computeHeights()
            rightColumn.computeHeights()

            // The animator is built once and reused; later calls only refresh its duration and
            // restart it.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        leftColumn.interpolate(it.animatedValue as Float)
                        rightColumn.interpolate(it.animatedValue as Float)
                        middleColumn.interpolate(it.animatedValue as Float)
                    }

                    addListener(WaveAnimEndListener(this@ColumnVisualizer))
                }
            }

            // config.animDuration is read on each start, so changes take effect from the next run.
            animator?.duration = config.animDuration.toLong()
            animating = true
            animator?.start()
        }
    }

    inner class Column(
        private val startIndex: Int,
        private val step: Int
    ) {
        var waveform: ByteArray? = null
        /** Dropped by the animation listener (WaveAnimEndListener) whenever a run starts. */
        @JvmField
        var cache: Any? = null
        val combinedPoints: MutableList<PointF> = mutableListOf()
        private val topPoints: MutableList<PointF> = mutableListOf()
        private val bottomPoints: MutableList<PointF> = mutableListOf()
        private val leftPoints: MutableList<PointF> = mutableListOf()
        private val rightPoints: MutableList<PointF> = mutableListOf()
        /**
         * Each height gets barSize added as a floor, and barGap insets each edge's points from the
         * screen corners.
         */
        private val barSize: Float = config.fringeOffset.toFloat()
        private val barGap = barSize + config.startPoint
        private val countX = config.horizontalCount
        private val countY = config.verticalCount
        /**
         * One height per perimeter point: countY points on each vertical edge and countX on each
         * horizontal edge.
         */
        private val pointTotal = countX * 2 + countY * 2
        private val stepX: Float = (ScreenUtils.realScreenWidth - barGap * 2) / countX
        private val stepY: Float = (ScreenUtils.realScreenHeight - barGap * 2) / countY
        var fromPoints = listOf<Float>()
        var toPoints = listOf<Float>()
        private val morphPoints = mutableListOf<Float>()
        private val scaledHeights = mutableListOf<Float>()
        private val maxHeight = ScreenUtils.realScreenWidth * .05f

        fun interpolate(ratio: Float) {
            // Blending runs only when old and new height lists have equal length; the first run
            // after startup has an empty fromPoints and is skipped.
            if (fromPoints.size == toPoints.size) {
                // The buffer is seeded once, then overwritten in place; e.g. from 10 to 30 at
                // ratio 0.25 gives 15.
                if (morphPoints.isEmpty()) morphPoints.addAll(fromPoints)

                for (i in fromPoints.indices) {
                    val from = fromPoints[i]
                    val to = toPoints[i]
                    morphPoints[i] = from + (to - from) * ratio
                }

                updatePoints(morphPoints)
            }
        }

        fun updatePoints(heights: List<Float>) {
            val heightCount = heights.size
            // The local names map onto the fields crosswise; the loop below writes through the
            // locals.
            val left = rightPoints
            val bottom = leftPoints
            val right = bottomPoints
            val top = topPoints

            for (i in 0 until pointTotal) {
                var height = 0f

                if (heights.isNotEmpty()) {
                    // Heights wrap modulo their count, so fewer heights than points repeat around
                    // the loop. An empty list leaves every height at 0, putting the points on the
                    // edges.
                    height = heights[(startIndex + i) % heightCount]
                }

                if (i < countY) {
                    // Index 1 is skipped, so with countY = 4 the steps are 0, 2, 3 and 4, and the
                    // last point lands at screen height − barGap.
                    val index = if (i == 0) 0 else i + 1
                    if (top.size <= i) top.add(PointF())
                    top[i].x = height
                    top[i].y = barGap + stepY * index
                } else if (i in countY until countY + countX) {
                    val position = i - countY
                    val index = position.let { if (it == 0) 0 else it + 1 }
                    if (right.size <= position) right.add(PointF())
                    right[position].x = barGap + stepX * index
                    // Points on this edge rise from the screen bottom by their height.
                    right[position].y = ScreenUtils.realScreenHeight - height
                } else if (i in countY + countX until 2 * countY + countX) {
                    val position = i - countY - countX
                    val index = position.let { if (it == 0) 0 else it + 1 }
                    // The list grows at the front and is indexed from its end, so this edge is
                    // stored in reverse. After the lists fill, the same slots are overwritten
                    // every call.
                    if (bottom.size <= position) bottom.add(0, PointF())
                    bottom[bottom.size - 1 - position].x = ScreenUtils.realScreenWidth - height
                    bottom[bottom.size - 1 - position].y = barGap + index * stepY
                } else {
                    val position = i - 2 * countY - countX
                    val index = position.let { if (it == 0) 0 else it + 1 }
                    if (left.size <= position) left.add(0, PointF())
                    left[left.size - 1 - position].x = barGap + index * stepX
                    left[left.size - 1 - position].y = height
                }
            }

            // Order is top, right, bottom, left, with top[0] repeated to close the path; this
            // needs countY > 0, or top would be empty.
            combinedPoints.clear()
            combinedPoints.addAll(top)
            combinedPoints.addAll(right)
            combinedPoints.addAll(bottom)
            combinedPoints.addAll(left)
            combinedPoints.add(top[0]) // Close the loop
        }

        fun computeHeights() {
            // Without a waveform this returns early, and both fromPoints and toPoints stay as they
            // were.
            val data = waveform ?: return
            val offset = config.sampleLength
            var i = 0
            var maxBar = 0f
            with(config) {
                scaledHeights.clear()

                for (value in data) {
                    // Every step-th byte is sampled until sampleLength heights exist; the
                    // remaining bytes are still walked but ignored.
                    if (scaledHeights.size != offset && i % step == 0) {
                        // The height is |byte| × amplitude × extraAmplitude + barSize; a byte of
                        // −128 counts as 128.
                        scaledHeights.add(abs(value.toFloat()) * amplitude * extraAmplitude + barSize)
                        maxBar = maxBar.coerceAtLeast(scaledHeights.last())
                    }

                    i++
                }

                // Normalize if height exceeds threshold
                val thresholdHeight = maxHeight * extraAmplitude
                // Only an overshoot is scaled: a threshold of 54 with a tallest bar of 108 halves
                // every height, barSize floor included.
                val scaleRatio =
                    if (maxBar > thresholdHeight) thresholdHeight / maxBar else 1f
                for (j in scaledHeights.indices) {
                    scaledHeights[j] *= scaleRatio
                }

                // The previous target becomes the start, and toList copies, so the next reuse of
                // scaledHeights leaves toPoints intact.
                fromPoints = toPoints
                toPoints = scaledHeights.toList()
            }
        }
    }
}
