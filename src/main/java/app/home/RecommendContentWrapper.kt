/*
 * Re-invokes recommendContent with the saved view model and flags, setting the lowest flag bit and
 * passing the flags through updateChangedFlags.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class RecommendContentWrapper(
    private val viewModel: RecommendViewModel,
    private val flags: Int
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        recommendContent(viewModel, p1, updateChangedFlags(flags or 1))
    }
}
