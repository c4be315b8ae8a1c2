package app.playlist

import androidx.compose.runtime.MutableState
import app.compose.NavigationHelper

/**
 * 排序页面返回引用，用于处理返回按钮的点击事件。
 *
 * @param enabledState 启用状态的可变状态。
 * @param resultState 结果状态的可变状态，用于更新返回结果。
 *
 * @constructor 创建排序页面的返回引用。
 */
class SortPageBackRef(val enabledState: MutableState<Boolean>, val resultState: MutableState<Boolean>) : Function0<Unit> {
    /**
     * 处理返回按钮点击事件的具体实现。
     * 如果启用状态为 true，则更新结果状态为 true；
     * 否则调用 NavigationHelper.runWithCurrentEntry(null)。
     */
    override fun invoke() {
        // Nothing navigates while enabled; the back press is only recorded in resultState.
        if (enabledState.value) {
            resultState.value = true
        } else {
            NavigationHelper.runWithCurrentEntry(null)
        }
    }
}
