/*
 * Recompose callback that redraws SearchContent for the given view model. It forwards the stored
 * flags with the lowest bit set and ignores the incoming ones.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SearchLocalContent2(
    private val viewModel: SearchLocalViewModel,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        SearchContent(viewModel, composer, updateChangedFlags(flags or 1))
    }
}
