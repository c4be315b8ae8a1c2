/*
 * Keeps a render's tunable settings (colors, alpha, height, speed) in one renderProperty, and each
 * setter replaces it with a changed copy. The settings are loaded at construction from a
 * DravoVoProperty chosen by the class's registry name. saveProperty can write them back as JSON.
 * Color changes reach the subclass through setColors, with the stored alpha folded into each
 * color's own alpha first.
 */
package app.albeza

import android.graphics.Canvas
import app.dravovo.DravoVoProperty
import app.dravovo.DravoVoRegistry
import app.dallezo.AppPrefs
import app.visualizer.dravovo.BasePlayer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import org.json.JSONObject

abstract class BaseRender : BasePlayer {

    /**
     * Scans every registry entry and keeps the last name whose renderCls is this concrete class;
     * if none matches, the name in AppPrefs.dravoVoRenderName2 is used.
     */
    private val styleProvider = lazy {
        var renderName: String = AppPrefs.dravoVoRenderName2
        DravoVoRegistry.registry.forEach { (name, entry) ->
            if (entry.renderCls == this::class.java) {
                renderName = name
            }
        }
        DravoVoProperty(renderName)
    }

    /**
     * This runs while BaseRender is being constructed, so the lazy lookup above is forced before
     * any subclass field is set up.
     */
    var renderProperty = styleProvider.value.loadProperty()

    private var colors: List<Int>? = null

    abstract fun draw(canvas: Canvas)

    abstract fun onAudioData(data: ByteArray)

    override fun onScaleChanged(scale: Float) {
        renderProperty = renderProperty.copy(speed = scale)
    }

    open fun setColors(color: List<Int>) {}

    /** How fast the render animates, 1 = as designed. */
    open fun setSpeed(speed: Float) {}

    fun setAlpha(alpha: Float) {
        this.renderProperty = renderProperty.copy(alpha = alpha)
        refreshColors()

    }

    /**
     * Always starts from the unscaled renderProperty.colors, so repeated alpha changes don't
     * compound; e.g. a color with alpha 0.8 at property alpha 0.5 becomes alpha 0.4.
     */
    private fun refreshColors() {
        val list = renderProperty.colors.toMutableList()
        renderProperty.colors.forEachIndexed { index, i ->
            val originColor = Color(i)
            val alphaColor = originColor.copy(alpha = originColor.alpha * renderProperty.alpha).toArgb()
            list[index] = alphaColor
        }
        this.colors = list
        setColors(list)
    }

    fun updateColors(color: List<Int>) {
        this.renderProperty = renderProperty.copy(colors = color)
        if (renderProperty.alpha != 1F) {
            // 透明度不为1时，刷新颜色
            refreshColors()
        } else {
            this.colors =  color
            setColors(color)
        }
    }

    open fun setSize(scale: Float) {
        this.renderProperty = renderProperty.copy(height = scale)
    }

    open fun setFlipped(flip: Boolean) {

    }

    open fun destroy() {}

    /**
     * Writes nothing when propertyKeys has no key for the render name. Colors are joined with '#',
     * e.g. [-1, -16711936] becomes "-1#-16711936"; height, alpha and speed go in as JSON numbers.
     */
    fun saveProperty() {
        val value = styleProvider.value
        val property = renderProperty
        val key = value.propertyKeys[value.renderName]
        if (key != null) {
            val json = JSONObject()
            val builder = StringBuilder()
            val colorList = property.colors
            colorList.forEachIndexed { index, color ->
                if (index == colorList.size - 1) {
                    builder.append(color.toString())
                } else {
                    builder.append("$color#")
                }
            }
            json.put("color", builder.toString())
            json.put("height", property.height)
            json.put("alpha", property.alpha)
            json.put("speed", property.speed)
            AppPrefs.editor().putString(key, json.toString())
        }
    }
}
