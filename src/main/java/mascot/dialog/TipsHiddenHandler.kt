/*
 * Visibility collector that clears the tip flag on every false emission and ignores true ones.
 */
package mascot.dialog

import androidx.compose.runtime.MutableState

/**
 * 在弹出来提示之后，当 mascot 不可见时，也需要同步的把提示隐藏掉
 */
internal class TipsHiddenHandler(
    private val tipsShown: MutableState<Boolean>
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if (value) {
            return
        }
        tipsShown.value = false
    }
}
