package clarify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import c0.h_2

class CoverContentRenderer(
    private val modifier: h_2,
    private val isLoading: () -> Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * Re-runs ClarifyActionButton with the captured values. OR-ing in 1 makes it run rather than
     * skip.
     */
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
