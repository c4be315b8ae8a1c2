/*
 * As a layout callback, it writes the node's measured size in pixels into the width and height
 * states as floats. For example, a 200 by 80 node sets 200f and 80f.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import geometry.boundingBox

class PositionStateUpdater(
    private val widthPx: MutableState<Float>,
    private val heightPx: MutableState<Float>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        widthPx.value = coords.size.width.toFloat()
        heightPx.value = coords.size.height.toFloat()
    }
}
