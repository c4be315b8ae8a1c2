/*
 * Calls recommendContent for the stored view model. It passes the stored flags with their lowest
 * bit set, run through updateChangedFlags; the composer's own changed value is ignored.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ScreenContentLambda(
    private val viewModel: RecommendViewModel,
    private val changedFlags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int) {
        val flags1 = updateChangedFlags(changedFlags or 1)
        recommendContent(viewModel, composer, flags1)
    }
}
