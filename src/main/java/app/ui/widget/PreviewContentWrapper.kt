/*
 * A restart lambda that calls dateHeader again with the stored flags, OR-ing 1 into them through
 * updateChangedFlags. The incoming Int is ignored.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PreviewContentWrapper(
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        i: Int,
    ) {
        dateHeader(composer, updateChangedFlags(flags or 1))
    }
}
