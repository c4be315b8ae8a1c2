/*
 * When checkedState is true, sets resultState to true and does not navigate. When it is false,
 * runs NavigationHelper.runWithCurrentEntry(null) and leaves resultState untouched.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import app.compose.NavigationHelper

/**
 * 启用标志操作。
 *
 * @param checkedState 检查状态
 * @param resultState 结果状态
 *
 * @constructor 创建启用标志操作。
 */
private class EnableFlagAction(
    val checkedState: MutableState<Boolean>,
    val resultState: MutableState<Boolean>,
): Function0<Unit> {

    /**
     * 启用标志操作。
     */
    override fun invoke() {
        if (checkedState.value) {
            resultState.value = true
        } else {
            NavigationHelper.runWithCurrentEntry(null)
        }
    }
}
