/*
 * Turns a Boolean callback into writes to an Int state: true stores 1 and false stores 0.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class BooleanToIndexSetter(private val indexState: MutableState<Int>) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        indexState.value = if (value) 1 else 0
    }
}
