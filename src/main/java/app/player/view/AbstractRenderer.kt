package app.player.view

import util.CollectionUtils
import app.albeza.BaseRender
import app.dravovo.DravoVoProperty
import app.dravovo.DravoVoRegistry
import app.compose.logDebug

/**
 * Base renderer that owns the [BaseRender] model created for [renderName].
 *
 * Responsibilities:
 * 1. Create the model via DravoVoRegistry.createRenderer(renderName)
 * 2. Apply scale/color/size via the model's public setters
 * 3. Expose setScale/setColors/setSpeed/setRenderName parameter-setting methods
 */
abstract class AbstractRenderer(
    @JvmField var renderName: String, @JvmField val loop: Boolean
) : PlayerController {

    @JvmField
    var colors: List<Int>? = null

    @JvmField
    var model: BaseRender? = null

    @JvmField
    var resourcePath: String

    /**
     * model must exist before applyConfig runs, and resourcePath has no initializer, so both are
     * set here first.
     */
    init {
        model = DravoVoRegistry.createRenderer(renderName)
        model?.setFlipped(loop)
        resourcePath = DravoVoRegistry.getDataType(renderName)
        applyConfig()
    }

    /**
     * Apply all render parameters (color/alpha/size/scale) from the model's renderProperty
     */
    fun applyConfig() {
        // applied stays false unless every check below passes and the preset test matches, so the
        // model's own colors always act as the fallback.
        var applied = false
        // custom colors only for color-following renders, outside loop mode, and when colors are set
        if (DravoVoProperty.isColorFollowInCover(renderName) && !colors.isNullOrEmpty() && !loop) {
            if (DravoVoProperty.matchesPresetColors(renderName, DravoVoProperty(renderName).loadProperty().colors)) {
                model?.updateColors(colors!!)
                applied = true
            }
        }
        if (!applied) {
            // otherwise the model's own colors, or the defaults of its renderProperty
            model?.run {
                updateColors(renderProperty.colors)
            }
        }

        model?.run {
            setAlpha(renderProperty.alpha)
            setSize(renderProperty.height)
            onScaleChanged(renderProperty.speed)
        }
    }


    private fun isNeedSeaLine(): Boolean {
        return CollectionUtils.listOf("sea_line").contains(renderName)
    }

    fun scaleForSeaLine(value: Float): Float {
        // Sea-line renders push the value away from 1: 2.0 gives 2.3, 1.0 gives 1.15, 0.5 gives
        // 0.425. Other renders get the value back unchanged.
        return (if (isNeedSeaLine()) value * if (value >= 1f) 1.15f else 0.85f else value)
    }

    fun reset() { model?.saveProperty() }

    fun setColors(paletteColors: List<Int>) {
        model?.updateColors(paletteColors)
    }

    /**
     * renderName is set first because applyConfig reads it; the old model is destroyed before the
     * replacement is configured exactly as in init.
     */
    fun setRenderName(name: String) {
        renderName = name
        model?.destroy()  // destroy old renderer
        model = null
        model = DravoVoRegistry.createRenderer(name)
        model?.setFlipped(loop)
        resourcePath = DravoVoRegistry.getDataType(name)
        applyConfig()
        logDebug("renderName:$name iCooModelRender$model", "cool_model")
    }

    fun setScale(scale:Float) {
        model?.setAlpha(scale)
    }

    fun setSpeed(speed:Float) {
        model?.setSize(speed)
    }
}
