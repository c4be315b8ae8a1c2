/*
 * Size-change callback that logs the size, takes the low 32 bits of the Long read from IntSize.a
 * as an Int, and, when positive, stores a tenth of it, truncated, in sheetHeight; e.g. 845 stores
 * 84.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class SheetHeightUpdater(private val sheetHeight: MutableState<Int>) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        val a = (obj as IntSize).a
        CommonUtilsKt.logInfoIfEnabled("onSizeChanged ${IntSize.d(a)}", "BottomSheepLayout")
        val b = (a and 0xFFFFFFFFL).toInt()
        if (b > 0) {
            val c = (b * 0.1f).toInt()
            sheetHeight.value = c
        }
    }
}
