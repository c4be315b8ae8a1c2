package app.hide

import androidx.compose.runtime.MutableState
import app.compose.pxToDpRounded
import app.codec.CodecInfo

/**
 * Example: a height of 120 px plus bb.b of 24 stores pxToDpRounded(144).
 */
class MeasureTopBarHeight(private val heightState: MutableState<y2.f_2>) : (z1.t_2) -> Unit {
    override fun invoke(layoutInfo: z1.t_2) {
        val bb = CodecInfo.boundingBoxOf(layoutInfo)
        // The low 32 bits of the packed size hold the height.
        heightState.value = y2.f_2(pxToDpRounded((layoutInfo.a() and 0xFFFFFFFFL).toInt().toFloat() + bb.b))
    }
}
