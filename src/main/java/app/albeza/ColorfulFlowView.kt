package app.albeza

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import app.compose.dpIntToPx
import app.dravovo.DravoVoProperty
import com.raldanor.base.utils.ScreenUtils
import kotlin.math.abs

/**
 * The "colorful_flows" render: one dashed line per preset color runs around the screen edge, each
 * a little further in; the dashes flow along the edge while the music is loud, and the lines
 * thicken with the level.
 */
class ColorfulFlowView : BaseRender() {
    private val viewWidth = ScreenUtils.getRealScreenWidth().toFloat()
    private val viewHeight = ScreenUtils.getRealScreenHeight().toFloat()
    private val baseWidth = dpIntToPx(3).toFloat()
    private val gap = dpIntToPx(4).toFloat()
    private val dash = dpIntToPx(24).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private var lines = DravoVoProperty.getPresetColors("colorful_flows").mapIndexed { i, c -> FlowLineData(c, i) }

    /** The audio level of the last frame, 0..1. */
    private var level = 0f

    override fun draw(canvas: Canvas) {
        val speed = renderProperty.speed
        lines.forEachIndexed { i, line ->
            if (line.enableFlow) line.startD = (line.startD + dash / 4 * speed * (i + 1)) % (dash * 2)
            val inset = baseWidth + i * (baseWidth + gap)
            val path = Path().apply { addRect(inset, inset, viewWidth - inset, viewHeight - inset, Path.Direction.CW) }
            paint.color = line.color
            paint.strokeWidth = baseWidth * renderProperty.height * (1f + level)
            paint.pathEffect = DashPathEffect(floatArrayOf(dash, dash), line.startD)
            canvas.drawPath(path, paint)
        }
    }

    override fun onAudioData(data: ByteArray) {
        if (data.isEmpty()) return
        level = (data.sumOf { abs(it.toInt()) } / data.size / 128f).coerceIn(0f, 1f)
        // Quiet frames stop the flow, so the dashes stand still between songs.
        lines.forEach { it.enableFlow = level > 0.05f }
    }

    override fun setColors(color: List<Int>) {
        lines = color.mapIndexed { i, c -> FlowLineData(c, i) }
    }
}
