/*
 * Replays a ClarifyActionButton call with the captured BoxScope, with isLoading as isActive and
 * the captured click callback. It sends the captured change flags with bit 0 set through
 * updateChangedFlags; the flags passed to invoke go unused.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.BoxScope

class CoverContentRenderer(
    private val modifier: BoxScope,
    private val isLoading: () -> Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val unit = ClarifyActionButton(
            modifier = modifier,
            isActive = isLoading,
            onClick = onClick,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
        unit
    }
}
