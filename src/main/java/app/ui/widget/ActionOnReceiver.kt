/*
 * Wraps a no-argument action as a one-argument callback that ignores its argument.
 */
package app.ui.widget

import app.render.v0_2

private class ActionOnReceiver(private val action: () -> Unit) : (v0_2) -> Unit {
    override fun invoke(receiver: v0_2) {
        action.invoke()
    }
}
