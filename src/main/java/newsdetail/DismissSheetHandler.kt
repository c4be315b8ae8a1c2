/*
 * Works like the dialog handler but for Closed events: each one sets the held show flag to false.
 */
package newsdetail

import androidx.compose.runtime.MutableState
import app.coil.ShareTarget

/**
 * 关闭Sheet处理类
 */
class DismissSheetHandler(
    private val showFlag: MutableState<Boolean>
) : (ShareTarget.Event.Closed) -> Unit {
    override fun invoke(it: ShareTarget.Event.Closed) {
        showFlag.value = false
    }
}
