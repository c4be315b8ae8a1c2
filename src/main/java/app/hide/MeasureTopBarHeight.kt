/*
 * Layout callback that writes a dp height into heightState on every call. It adds field b of
 * CodecInfo.boundingBoxOf(layoutInfo) to the low 32 bits of layoutInfo.a(), then converts with
 * pxToDpRounded.
 */
package app.hide

import androidx.compose.runtime.MutableState
import app.compose.pxToDpRounded
import app.codec.CodecInfo

class MeasureTopBarHeight(private val heightState: MutableState<androidx.compose.ui.unit.Dp>) : (androidx.compose.ui.layout.LayoutCoordinates) -> Unit {
    override fun invoke(layoutInfo: androidx.compose.ui.layout.LayoutCoordinates) {
        val bb = CodecInfo.boundingBoxOf(layoutInfo)
        // The low 32 bits of the packed size hold the height.
        heightState.value = androidx.compose.ui.unit.Dp(pxToDpRounded((layoutInfo.a() and 0xFFFFFFFFL).toInt().toFloat() + bb.b))
    }
}
