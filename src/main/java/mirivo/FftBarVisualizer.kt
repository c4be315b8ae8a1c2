/*
 * Turns audio bytes into a row of vertical bars, and puts a thin cap above each bar that holds the
 * recent peak and then sinks slowly. update works out the bar count once, moves the caps, and then
 * rebuilds every bar. draw fills the bars with the gradient and the caps with the paint's flat
 * orange. Before a cap moves it is compared with the bar left over from the previous update, so
 * caps lag one frame behind the bars.
 */
package mirivo

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import app.compose.dpIntToPx
import app.visualizer.Renderer
import kotlin.math.absoluteValue

/**
 * FFT 条形可视化器,色彩渲染从上往下,橙色,黄色,绿色,深绿色，渲染柱状图，顶部有峰值指示线，
 * 底部是柱状图，峰值指示线下方有一条线，下方是柱状图的下边缘
 */
internal class FftBarVisualizer(private val view: View) : Renderer {

    /**
     * Each size is a dp value converted to pixels once, at construction. barBottomMargin,
     * barSpacing and capSpacing stay Int.
     */
    private val barWidth = 4.dpIntToPx().toFloat()

    /** 柱条随音频变化的最大高度 */
    private val barHeight = 26.dpIntToPx().toFloat()

    /** 柱顶部到可视高度的距离 */
    private val barBottomMargin = 4.dpIntToPx()

    /** 柱条之间的间隙 */
    private val barSpacing = 2.dpIntToPx()

    /** 柱顶部峰值指示的高度 */
    private val capHeight = barWidth / 3f

    /** 柱顶部峰值指示每次更新下落的距离 */
    private val capOffset = 1.dpIntToPx() / 5f * 2

    /** 柱顶部峰值指示的间隙 */
    private val capSpacing = 2.dpIntToPx()

    private val barRects = kotlin.collections.listOf<RectF>().toMutableList()
    private val capRects = kotlin.collections.listOf<RectF>().toMutableList()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        style = Paint.Style.FILL
        color = 0xFFFF8E25.toInt()
    }

    /**
     * value is read at once, so the shader is built at construction. It spans y from 0 to
     * barHeight in canvas coordinates, and CLAMP carries the end colors past that range.
     */
    private val gradient = lazy {
        // 上下渐变色（从上到下）
        val colors = intArrayOf(
            0xFFFF8E25.toInt(),  // 橙色 - 顶部
            0xFFFF8E25.toInt(),  // 橙色延续
            0xFFFBFF3B.toInt(),  // 黄色
            0xFF00D543.toInt(),  // 绿色
            0xFF2D8A0A.toInt()  // 深绿色 - 底部
        )

        val positions = floatArrayOf(
            0f, 0.2f, 0.4f, 0.7f, 1.0f
        )

        LinearGradient(
            0f, 0f, 0f, barHeight,  // 上下渐变
            colors, positions,
            Shader.TileMode.CLAMP
        )
    }.value

    /**
     * Zero means the count is not set yet. update recomputes it until the view is at least one bar
     * wide.
     */
    var barCount = 0

    /**
     * 更新当前音频数据。
     *
     * @param drawArea 当前绘制区域
     * @param audioData 当前音频数据
     */
    override fun update(drawArea: Rect, audioData: ByteArray) {
        if (barCount == 0) {
            // With a view width of 1080, barWidth 12 and barSpacing 6, (1080 + 6) / 18 = 60.3,
            // which gives 60 bars.
            barCount = ((view.width + barSpacing) / (barWidth + barSpacing)).toInt()
        }
        if (barRects.isNotEmpty()) {
            // Caps are created only once bars exist, so the first update makes no caps.
            if (capRects.isEmpty() || barRects.size != capRects.size) {
                capRects.clear()
                for (i in 0 until barCount) {
                    capRects.add(RectF().apply {
                        bottom = barRects[i].top + capSpacing
                        top = bottom - capHeight
                    })
                }
            }

            for (i in 0 until barCount) {
                capRects[i].left = barRects[i].left
                capRects[i].right = barRects[i].right
                capRects[i].run {
                    // A cap that has sunk below the old bar's top is lifted to sit capSpacing
                    // above it. Otherwise it falls by capOffset, because y grows downward.
                    if (capRects[i].bottom > barRects[i].top - capSpacing) {
                        capRects[i].bottom = barRects[i].top - capSpacing
                    } else {
                        capRects[i].bottom += capOffset
                    }
                    top = bottom - capHeight
                }
            }
        }
        barRects.clear()
        for (i in 0 until barCount) {
            barRects.add(RectF().apply {
                left = (barWidth + barSpacing) * i
                right = left + barWidth
                // Bytes are reused in a cycle when there are fewer of them than bars. If there are
                // none, the modulo throws. A byte of 64 at a barHeight of 78 gives 64 / 127 * 78 ≈
                // 39.3 px above barBottomMargin.
                top = view.height - audioData[i % audioData.size].toInt().absoluteValue / 127f * barHeight - barBottomMargin
                bottom = view.height.toFloat()
            })
        }
    }

    override fun mode(): Renderer.VisualizerMode {
        return Renderer.VisualizerMode.FFT
    }

    override fun onColor(i: Int) {
    }

    /**
     * 绘制当前音频数据。
     *
     * @param canvas 当前绘制图层
     */
    override fun draw(canvas: Canvas) {
        if (barRects.isEmpty()) {
            // A single zero byte puts every bar top barBottomMargin above the bottom.
            update(Rect(), byteArrayOf(0))
        }
        paint.shader = gradient
        barRects.forEach { canvas.drawRect(it, paint) }

        // With no shader, the caps use the paint's solid orange.
        paint.shader = null
        capRects.forEach { canvas.drawRect(it, paint) }
    }

    /**
     * 当前可视化渲染器结束绘制后的回调,此时可以释放资源
     */
    override fun onStop() {
    }
}
