/*
 * Adapts HomeStoragePermissionGuide to a (Composer, Int) -> Unit function, replaying the flags,
 * onDismiss and visible values it was built with.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AnimatedPanelWrapper(
    private val changedFlags: Int,
    private val extraFlags: Int,
    private val onDismiss: () -> Unit,
    private val visible: Boolean
): (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The changed argument is ignored; the stored changedFlags, with their lowest bit set and
        // passed through updateChangedFlags, go to the call instead.
        HomeStoragePermissionGuide(
            updateChangedFlags(changedFlags or 1),
            extraFlags,
            composer,
            onDismiss,
            visible
        )
    }
}
