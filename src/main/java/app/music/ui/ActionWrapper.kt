/*
 * Wraps a no-argument callback as a Lambda function object; invoking it just runs the callback.
 */
package app.music.ui

import kotlin.jvm.internal.Lambda

class ActionWrapper(private val action: () -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
