/*
 * Maps each render name to the renderer class that draws it, along with the input data type it
 * takes and whether its colors follow the cover. The map is built lazily on first access, then
 * shared by createRenderer, getDataType and DravoVoProperty's cover check. createRenderer
 * instantiates the class through its no-argument constructor by reflection, so every registered
 * class needs one. Unknown names give null or the fft_data default rather than an error.
 */
package app.dravovo

import app.albeza.BaseRender
import app.albeza.BlurColumnRenderer
import app.albeza.BubbleRenderer
import app.albeza.ColorfulFlowView
import app.albeza.GreenColumnStyleRender
import app.albeza.LightsStyleRender
import app.albeza.LineBubbleView
import app.albeza.MultiWaveView
import app.albeza.PeakArea
import app.albeza.PeakView
import app.albeza.PeakWaveRenderer
import app.albeza.RoundBarRenderer
import app.albeza.StripedArea
import app.albeza.WaveVisualizer
import app.albeza.WaveView

/**
 * The render names here are the same keys DravoVoProperty uses for stored settings and preset
 * colors, so adding a renderer means adding it in both places.
 */
object DravoVoRegistry {
    /**
     * Every entry leaves dataType at its default, and ten of the fourteen set colorFollowInCover
     * to false.
     */
    val registry: Map<String, DravoVoRenderData> by lazy {
        mapOf(
            "all_round" to DravoVoRenderData(RoundBarRenderer::class.java),
            "lights_one" to DravoVoRenderData(LightsStyleRender::class.java),
            "wave_shape" to DravoVoRenderData(WaveVisualizer::class.java),
            "wave_line" to DravoVoRenderData(WaveView::class.java),
            "blue_bubble" to DravoVoRenderData(PeakArea::class.java, colorFollowInCover = false),
            "fire_wave" to DravoVoRenderData(StripedArea::class.java, colorFollowInCover = false),
            "multi_wave" to DravoVoRenderData(MultiWaveView::class.java, colorFollowInCover = false),
            "pink_bubble" to DravoVoRenderData(BubbleRenderer::class.java, colorFollowInCover = false),
            "green_column" to DravoVoRenderData(GreenColumnStyleRender::class.java, colorFollowInCover = false),
            "sea_line" to DravoVoRenderData(PeakView::class.java, colorFollowInCover = false),
            "colorful_column" to DravoVoRenderData(BlurColumnRenderer::class.java, colorFollowInCover = false),
            "line_bubble" to DravoVoRenderData(LineBubbleView::class.java, colorFollowInCover = false),
            "color_surrounding" to DravoVoRenderData(PeakWaveRenderer::class.java, colorFollowInCover = false),
            "colorful_flows" to DravoVoRenderData(ColorfulFlowView::class.java, colorFollowInCover = false)
        )
    }

    /**
     * 根据配置创建渲染器实例
     */
    fun createRenderer(name: String): BaseRender? {
        // Yields null both for an unknown name and when reflection fails, for example a missing or
        // inaccessible no-argument constructor or one that throws, and callers cannot tell these
        // apart. Each call builds a new instance.
        return try {
            val data = registry[name]
            data?.renderCls?.getDeclaredConstructor()?.newInstance()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Unknown names get the same fft_data value that every entry uses, so the result is fft_data
     * for any name.
     */
    fun getDataType(name: String): String {
        val data = registry[name]
        return data?.dataType ?: "fft_data"
    }
}
