/*
 * Shared stateless callback that triggers a vibration each time it is invoked.
 */
package app.playlist

import app.util.VibrateUtils.vibrate

object SimpleUnitAction : () -> Unit {
    override fun invoke() {
        vibrate()
    }
}
