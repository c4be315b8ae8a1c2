/*
 * Palette-pick handler: records the chosen position, forwards the colors to the callback, then
 * copies them into the palette state.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData

internal class ColorsChangedAction(
    private val selectedIndex: MutableState<Int>,
    private val paletteState: MutableState<DravoVoPropertyData>,
    private val onColorsChanged: (List<Int>) -> Unit
) : (Int, List<Int>) -> Unit {
    override fun invoke(position: Int, colors: List<Int>) {
        selectedIndex.value = position
        onColorsChanged.invoke(colors)
        // copy keeps every other palette field as it was.
        paletteState.value = paletteState.value.copy(colors = colors)
    }
}
