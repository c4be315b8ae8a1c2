/*
 * Each invoke reads the state's value at that moment and hands it to onChange.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

/** 调用时把 MutableState 的当前值传给回调。 */
class BooleanStateCallback(
    private val checked: MutableState<Boolean>,
    private val onChange: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onChange(checked.value)
    }
}
