/*
 * Supplies per-renderer visual settings (a color list plus height, alpha and speed multipliers)
 * for the visualizers named in DravoVoRegistry. loadProperty starts from defaultProperty, whose
 * colors come from the preset table in DravoVoColors. It then overlays whichever fields a JSON
 * string stored in AppPrefs under the renderer's key provides, and any failure while reading falls
 * back to the defaults. DravoVoColors also answers, through the registry, whether a renderer's
 * colors follow the cover, and checks a color list against the renderer's preset. The companion
 * forwards to these helpers and holds fixed palettes and value ranges.
 */
package app.dravovo

import android.graphics.Color
import app.compose.logWarning
import app.albeza.DravoVoPropertyData
import app.dallezo.AppPrefs
import org.json.JSONObject

/**
 * Each instance is bound to one render name, and every lookup it makes uses that name.
 */
class DravoVoProperty(val renderName: String) {
    /**
     * Maps render names to preference keys and covers the same fourteen names as the registry; a
     * name absent here makes loadProperty skip storage and return defaults.
     */
    val propertyKeys =
        mapOf(
            "all_round" to "cool_model_all_round_property",
            "lights_one" to "cool_model_light_one_property",
            "wave_line" to "cool_model_wave_line_property",
            "wave_shape" to "cool_model_wave_shape_property",
            "blue_bubble" to "cool_model_blue_bubble_property",
            "multi_wave" to "cool_model_multi_wave_property",
            "fire_wave" to "cool_model_fire_wave_property",
            "pink_bubble" to "cool_model_pink_bubble_property",
            "green_column" to "cool_model_green_column_property",
            "sea_line" to "cool_model_sea_line_property",
            "line_bubble" to "cool_model_line_bubble_property",
            "colorful_column" to "cool_model_colorful_column_property",
            "color_surrounding" to "cool_model_color_surrounding_property",
            "colorful_flows" to "cool_model_colorful_flows_property",
        )

    /**
     * Preset colors for the render name, with height, alpha and speed all 1; that value sits at
     * the top of heightRange and inside speedRange and alphaRange.
     */
    fun defaultProperty(): DravoVoPropertyData {
        val heightRate: Float
        val alphaRate: Float
        val speedRate: Float
        if (renderName == "wave_shape") {
            heightRate = 1f
            alphaRate = 1f
            speedRate = 1f
        } else {
            heightRate = 1f
            alphaRate = 1f
            speedRate = 1f
        }
        val data = DravoVoPropertyData(
            colors = DravoVoColors.getPresetColors(renderName),
            height = heightRate,
            alpha = alphaRate,
            speed = speedRate
        )
        return data
    }

    /**
     * Stored fields replace defaults one by one, so a cache holding only {"speed":1.5} yields
     * preset colors, height 1, alpha 1 and speed 1.5. Stored values are not clamped to the
     * companion ranges here.
     */
    fun loadProperty(): DravoVoPropertyData {
        return try {
            val property = propertyKeys[renderName]
            if (property != null) {
                // The !! throws when no prefs object is available; the outer catch turns that into
                // defaults.
                val prefs = AppPrefs.getPrefs()!!
                val cache = prefs.getString(property, "")
                var atd = defaultProperty()
                // A null or empty cache skips parsing and keeps the defaults unchanged.
                if (cache != null && cache.isNotEmpty()) {
                    val js = JSONObject(cache)
                    // Colors are stored as decimal ARGB ints joined by '#', so "-16711936#-65536"
                    // gives two colors that replace the whole preset list, whatever its length. A
                    // leading '#' leaves an empty first piece whose toInt throws, which sends the
                    // whole load to the defaults.
                    if (js.has("color")) {
                        (js.get("color") as String).split("#").let {
                            val colors = mutableListOf<Int>()
                            it.forEach {
                                // toInt reads signed decimal; a piece that is not a number throws
                                // NumberFormatException, caught below.
                                colors.add(it.toInt())
                            }
                            atd = atd.copy(
                                colors = colors,
                            )
                        }
                    }
                    // getDouble accepts JSON numbers or numeric strings; the result is narrowed to
                    // Float.
                    if (js.has("height")) {
                        atd = atd.copy(
                            height = js.getDouble("height").toFloat(),
                        )
                    }
                    if (js.has("alpha")) {
                        atd = atd.copy(
                            alpha = js.getDouble("alpha").toFloat(),
                        )
                    }
                    if (js.has("speed")) {
                        atd = atd.copy(
                            speed = js.getDouble("speed").toFloat(),
                        )
                    }
                }
                atd
            } else defaultProperty()
        } catch (e: Throwable) {
            logWarning("parseFromCache exp:$e", "DravoVoProperty")
            defaultProperty()
        }
    }

    object DravoVoColors {
        /**
         * Names absent from the registry count as following the cover; within the registry only
         * all_round, lights_one, wave_shape and wave_line keep the true default.
         */
        fun isColorFollowInCover(renderName: String): Boolean {
            val registry = DravoVoRegistry.registry
            val renderData = registry[renderName]
            return renderData?.colorFollowInCover ?: true
        }

        /**
         * Builds a new list of ARGB ints on each call; Color.parseColor reads #RRGGBB as fully
         * opaque and #AARRGGBB with its own alpha. lights_one, wave_line and wave_shape have no
         * case and get the else palette.
         */
        fun getPresetColors(renderName: String): List<Int> {
            return when (renderName) {
                "all_round" ->
                    listOf(Color.parseColor("#FFE7FF32"), Color.parseColor("#FF32FFD3"), Color.parseColor("#FF32FFF5"))

                "blue_bubble" ->
                    listOf(Color.parseColor("#327DDA"), Color.parseColor("#327DDA"), Color.parseColor("#31A7F3"))

                "multi_wave" ->
                    listOf(Color.parseColor("#327DDA"), Color.parseColor("#E94C46"), Color.parseColor("#55BA68"))

                "fire_wave" ->
                    listOf(Color.parseColor("#FDF059"), Color.parseColor("#BF2827"), Color.parseColor("#EB4A26"))

                "pink_bubble" ->
                    listOf(Color.parseColor("#FDF059"), Color.parseColor("#BF2827"), Color.parseColor("#EB4A26"))

                "green_column" ->
                    listOf(Color.parseColor("#A7FF00"), Color.parseColor("#5ADF7C"), Color.parseColor("#37BDFE"))

                "line_bubble" ->
                    listOf(Color.parseColor("#FF67DFDD"), Color.parseColor("#FF66D691"), Color.parseColor("#FF9B2EF0"))

                "sea_line" ->
                    listOf(Color.parseColor("#3373EAE3"), Color.parseColor("#73EAE3"), Color.parseColor("#4BA6E5"))

                "colorful_column" ->
                    listOf(Color.parseColor("#FDF059"),
                        Color.parseColor("#BF2827"),
                        Color.parseColor("#EB4A26"),
                        Color.parseColor("#3373EAE3"),
                        Color.parseColor("#73EAE3"),
                        Color.parseColor("#4BA6E5"))

                "color_surrounding" ->
                    listOf(Color.parseColor("#FF67DFDD"), Color.parseColor("#FF66D691"), Color.parseColor("#FF9B2EF0"))

                "colorful_flows" ->
                    listOf(Color.parseColor("#FF67DFDD"), Color.parseColor("#FF66D691"), Color.parseColor("#FF9B2EF0"))

                else -> {
                    // Fallback for every other name, unknown ones included.
                    listOf(Color.parseColor("#FF32FFD3"), Color.parseColor("#FF32FFF5"), Color.parseColor("#FFE7FF32"))
                }
            }
        }

        /**
         * Order-sensitive equality: the same colors in another order, or a list of different
         * length, do not match, and an empty list never matches because every preset has three or
         * six entries.
         */
        fun matchesPresetColors(renderName: String, colors: List<Int>): Boolean {
            val presets = getPresetColors(renderName)
            if (colors.size != presets.size) return false
            for (i in colors.indices) {
                if (colors[i] != presets[i]) return false
            }
            return true
        }
    }

    /**
     * Static forwarders, so callers need no instance; each returns exactly what the DravoVoColors
     * helper returns.
     */
    companion object {
        /**
         * Five three-color palettes, separate from the per-renderer presets in getPresetColors.
         */
        val defaultPalettes = listOf(
            listOf(Color.parseColor("#FF9347C4"), Color.parseColor("#FF25F7E2"), Color.parseColor("#FFEDEA1A")),
            listOf(Color.parseColor("#FFFB2E00"), Color.parseColor("#FFEB7E11"), Color.parseColor("#FFFEBD0E")),
            listOf(Color.parseColor("#FF6526CE"), Color.parseColor("#FF1A91E4"), Color.parseColor("#FF2BE7DE")),
            listOf(Color.parseColor("#FFFF6943"), Color.parseColor("#FF1A5EEB"), Color.parseColor("#FF12E7C1")),
            listOf(Color.parseColor("#FF8C29E5"), Color.parseColor("#FFFF4C56"), Color.parseColor("#FF29B9F3")),
        )
        /** The palettes the style editor offers ([defaultPalettes]). */
        val presetColors: List<List<Int>> get() = defaultPalettes

        /**
         * Closed bounds for the editable multipliers; loadProperty does not enforce them.
         */
        val heightRange = 0.2f..1f
        val speedRange = 0.5f..2f
        val alphaRange = 0.5f..1.5f

        fun isColorFollowInCover(renderName: String): Boolean = DravoVoColors.isColorFollowInCover(renderName)

        fun getPresetColors(renderName: String): List<Int> = DravoVoColors.getPresetColors(renderName)

        fun matchesPresetColors(renderName: String, colors: List<Int>): Boolean =
            DravoVoColors.matchesPresetColors(renderName, colors)
    }
}
