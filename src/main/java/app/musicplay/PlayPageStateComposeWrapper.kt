/*
 * Restart lambda that re-invokes ActionButtons with the captured pager state, view model and
 * flags, using the supplied composer.
 */
package app.musicplay

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.pager.PagerState

internal class PlayPageStateComposeWrapper(
    private val pagerState: PagerState,
    private val viewModel: MusicPlayViewModel,
    private val flags: Int
) : (Any?, Any?) -> Unit {
    /**
     * The second argument must be a Number and is otherwise unused; flags 4 becomes 5 after or 1.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        (p2 as Number).toInt()
        // call ActionButtons composable behind wrapper
        ActionButtons(pagerState, viewModel, p1 as Composer?, updateChangedFlags(flags or 1))
    }
}
