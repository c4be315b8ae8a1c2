/*
 * Shared no-op callback for places that need a no-argument action that does nothing.
 */
package app.music.ui

import kotlin.jvm.internal.Lambda

object EmptyAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
