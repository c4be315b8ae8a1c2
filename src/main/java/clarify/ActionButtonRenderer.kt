/*
 * Replays an IntroPanel call with the ColumnScope, label and click callback captured at
 * construction. It passes the captured change flags with bit 0 set through updateChangedFlags, and
 * it ignores the flags argument given to invoke.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.ColumnScope

class ActionButtonRenderer(
    private val modifier: ColumnScope,
    private val label: String,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val unit = IntroPanel(
            modifier = modifier,
            label = label,
            onClick = onClick,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
        unit
    }
}
