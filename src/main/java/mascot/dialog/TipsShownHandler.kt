/*
 * Visibility collector that sets the tip flag on the first true emission. It then cancels the
 * given scope, which stops collection and ignores later emissions. False emissions are skipped.
 */
package mascot.dialog

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * mascot 变为可见时，显示提示并停止监听
 */
class TipsShownHandler(
    private val scope: CoroutineScope,
    private val tipsShown: MutableState<Boolean>
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if (!value) {
            return
        }
        // 来的时机是正常显示的时机，我们将 tipsShown 设置为 true，以便让整个提示显示出来
        tipsShown.value = true
        // 取消掉这个协程，停止监听
        scope.cancel()
    }
}
