/*
 * Replays a ProgressPanel call with the captured ColumnScope, coverId, isEnabled getter and onDone
 * callback. It passes the captured change flags with bit 0 set through updateChangedFlags; the
 * flags given to invoke are not used.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.ColumnScope

class ProgressPageRenderer(
    private val modifier: ColumnScope,
    private val coverId: String,
    private val isEnabled: () -> Boolean,
    private val onDone: () -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val unit = ProgressPanel(
            modifier = modifier,
            coverId = coverId,
            isEnabled = isEnabled,
            onDone = onDone,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
        unit
    }
}
