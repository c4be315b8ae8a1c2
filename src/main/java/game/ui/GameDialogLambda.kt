/*
 * Packs the arguments of OrientationAwareDialog into a (Composer, Int) function object, the form
 * Compose uses to rerun a composable. Each call passes the Composer through as the third argument.
 */
package game.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Recomposes [OrientationAwareDialog] with the captured arguments.
 */
class GameDialogLambda(
    private val titleRes: Int,
    private val messageRes: Int,
    private val onDismiss: () -> Unit,
    private val dismissable: Boolean
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        OrientationAwareDialog(
            updateChangedFlags(titleRes or 1),
            messageRes,
            p1,
            onDismiss,
            dismissable
        )
    }
}
