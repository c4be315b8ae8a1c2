/*
 * Replays a DescriptionPanel call with the ColumnScope, coverId, title, isSelected getter and
 * onToggle callback captured at construction. It forwards the captured change flags with bit 0 set
 * via updateChangedFlags and ignores the flags argument of invoke.
 */
package clarify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.ColumnScope

class CoverItemRenderer(
    private val modifier: ColumnScope,
    private val coverId: String,
    private val title: String,
    private val isSelected: () -> Boolean,
    private val onToggle: (Boolean) -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val unit = DescriptionPanel(
            modifier = modifier,
            coverId = coverId,
            title = title,
            isSelected = isSelected,
            onToggle = onToggle,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
        unit
    }
}
