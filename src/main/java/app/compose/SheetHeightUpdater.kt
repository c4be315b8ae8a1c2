package app.compose

import androidx.compose.runtime.r1_2
import y2.m_2

class SheetHeightUpdater(private val sheetHeight: r1_2<Int>) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        val a = (obj as m_2).a
        CommonUtilsKt.logInfoIfEnabled("onSizeChanged ${m_2.d(a)}", "BottomSheepLayout")
        // Uses the low 32 bits; only positive values update, e.g. 500 stores 50.
        val b = (a and 0xFFFFFFFFL).toInt()
        if (b > 0) {
            val c = (b * 0.1f).toInt()
            sheetHeight.value = c
        }
    }
}
