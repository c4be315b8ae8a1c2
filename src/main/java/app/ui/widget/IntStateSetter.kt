/*
 * Writes any Number into an Int state through toInt, so 2.7 becomes 2; any other value fails the
 * cast.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

class IntStateSetter(private val intState: MutableState<Int>) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        intState.value = (value as Number).toInt()
    }
}
