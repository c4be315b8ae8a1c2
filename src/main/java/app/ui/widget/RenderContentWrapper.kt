/*
 * A restart lambda that calls PlayingListContent again with the captured column scope, view model
 * and dismiss callback. It passes the stored flags with 1 OR-ed in through updateChangedFlags, and
 * the Int it receives is not used.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.ColumnScope

class RenderContentWrapper(
    private val modifier: ColumnScope,
    private val viewState: PlayingListViewModel,
    private val onDismiss: () -> Unit,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        i: Int,
    ) {
        PlayingListContent(modifier, viewState, onDismiss, composer, updateChangedFlags(flags or 1))
    }
}
