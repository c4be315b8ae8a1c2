/*
 * Sets three paints from a color list, one per index, falling back to the preset id's color where
 * the list is too short. Only as many paints as the preset has entries are set, so a preset with
 * fewer than three leaves the last paints unchanged.
 */
package app.albeza

import app.dravovo.DravoVoProperty.DravoVoColors
import android.graphics.Paint

class PaintColorApplier(
    private val firstPaint: Paint,
    private val secondPaint: Paint,
    private val thirdPaint: Paint
) {
    var colors: List<Int> = emptyList()

    fun applyColors(id: String, color: List<Int>) {
        colors = color
        DravoVoColors.getPresetColors(id).forEachIndexed { index, presetColor ->
            when (index) {
                0 -> {
                    firstPaint.setColor(if (colors.lastIndex >= index) colors[index] else presetColor)
                }

                1 -> {
                    secondPaint.setColor(if (colors.lastIndex >= index) colors[index] else presetColor)
                }

                2 -> {
                    thirdPaint.setColor(if (colors.lastIndex >= index) colors[index] else presetColor)
                }

                else -> {}
            }
        }
    }
}
