/*
 * Lays out one material Tab per PersonaliseTab, in list order. A tab is marked selected when its
 * position matches the pager's current page. Clicking a tab launches a scroll to its page in the
 * given scope, and its content is a PersonaliseTabItem for the same index.
 */
package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope

class PersonaliseTabRow(private val tabs: List<PersonaliseTab>, private val pagerState: PagerState, private val scope: CoroutineScope) : (Composer, Int) -> Unit {
    override fun invoke(it: Composer, changed: Int) {
        // Uses the standard skip test: when the masked bits equal 2 and the composer can skip, the
        // previous tabs are reused unchanged.
        if ((changed and 11) == 2 && it.skipping) {
            it.skipToGroupEnd()
        } else {
            var i = 0
            // The counter i is the tab's position in the list, and it is used both as the pager
            // page to scroll to and as the index compared with currentPage. This means the tabs
            // list order must match the pager page order.
            for (item in tabs) {
                val nextIndex = i + 1
                androidx.compose.material.TabKt.a(
                    i == pagerState.currentPage,
                    TabClickAction(scope, pagerState, i),
                    null,
                    false,
                    null,
                    0L,
                    0L,
                    androidx.compose.runtime.internal.ComposableLambdaKt.b(
                        -405565271,
                        true, PersonaliseTabItem(item, i, pagerState),
                        it
                    ),
                    it,
                    12582912,
                    124
                )
                i = nextIndex
            }
        }
    }
}
