/*
 * Recompose callback for the new-version dialog. It reruns NewVersionContent with the captured
 * version bean and the confirm and dismiss handlers, ignores the incoming flags, and sets the
 * lowest bit of the stored ones.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.raldanor.musicplayer.config.RemindNewVersionBean

internal class NewVersionDialogContent(
    private val versionBean: RemindNewVersionBean,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        NewVersionContent(versionBean, onConfirm, onDismiss, composer, updateChangedFlags(flags or 1))
    }
}
