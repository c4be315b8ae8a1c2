/*
 * Holds the tab row's arguments and composes PersonaliseTabRow with them each time it is invoked.
 */
package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PersonaliseContentLambda(
    val modifier: Modifier,
    val pagerState: PagerState,
    val items: List<PersonaliseTab>,
    val changedBits: Int,
    val mask: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Sets the lowest bit of the stored flags before updateChangedFlags; the incoming p2 is
        // not used.
        PersonaliseTabRow(modifier, pagerState, items, p1, updateChangedFlags(changedBits or 1), mask)
    }
}
