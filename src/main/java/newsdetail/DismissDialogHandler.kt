/*
 * Clears the held show flag on each Dismissed share event, so anything reading that MutableState
 * stops showing.
 */
package newsdetail

import androidx.compose.runtime.MutableState
import app.coil.ShareTarget

/**
 * 关闭对话框处理类
 */
class DismissDialogHandler(
    private val showFlag: MutableState<Boolean>
) : (ShareTarget.Event.Dismissed) -> Unit {
    override fun invoke(it: ShareTarget.Event.Dismissed) {
        showFlag.value = false
    }
}
