/*
 * Sets the colors on a wrapped renderer and records the colors and track it was last updated for.
 * Each level is mapped through ColorKt.p on its a value.
 */
package com.raldanor.musicplayer.ui.visualizer.dravovo.view

import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.dravovo.DravoVoColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt

class WrapUpdateTask(
    private val levels: List<Color>?,
    private val wrap: DravoVoViewWrap,
    private val playInfo: MusicPlayInfo
) {

    suspend operator fun invoke() {
        val colorList = levels?.map { ColorKt.p(it.a) }
        // Without a color list, the preset colors of the render are used.
        if (wrap.colorEnabled) {
            if (wrap.supported) {
                wrap.renderer?.setColors(colorList ?: DravoVoColors.getPresetColors(wrap.renderName))
            }

        }
        // The colors property is assigned whatever colorEnabled and supported say, so setColors is
        // an extra call only when both flags are true.
        wrap.renderer?.colors = colorList ?: DravoVoColors.getPresetColors(wrap.renderName)
        // lastColors stays null when no list was given; the preset fallback is not stored here.
        wrap.lastColors = colorList
        wrap.lastMusicId = playInfo.id
    }
}
