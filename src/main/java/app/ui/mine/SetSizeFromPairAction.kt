/*
 * Layout callback that writes a measured width and height into two Compose states.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates as LayoutInfo

private class SetSizeFromPairAction(
    private val widthState: MutableState<Int>,
    private val heightState: MutableState<Int>
) : (LayoutInfo) -> Unit {
    override fun invoke(t: LayoutInfo) {
        // High 32 bits and low 32 bits of the packed size
        val raw = t.packedSize
        // For example, raw = (1080 shl 32) or 1920 gives a width of 1080 and a height of 1920.
        widthState.value = (raw shr 32).toInt()
        heightState.value = (raw and 0xFFFFFFFFL).toInt()
    }
}
