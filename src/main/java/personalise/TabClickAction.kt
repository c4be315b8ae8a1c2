/*
 * Tab click handler that scrolls the pager to its fixed page.
 */
package personalise

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabClickAction(private val scope: CoroutineScope, private val pagerState: PagerState, private val page: Int) : () -> Unit {
    override fun invoke() {
        // The animation suspends, so it is launched in the captured scope rather than run on the
        // click call itself.
        scope.launch { pagerScrollCoroutine(pagerState, page) }
    }
}
