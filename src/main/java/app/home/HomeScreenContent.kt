/*
 * Composable wrapper that renders playlistsSection for the stored view model. It ignores its own
 * flags argument and passes the stored theme value with its lowest bit set.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class HomeScreenContent(
    private val viewModel: RecommendViewModel,
    private val theme: Int
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, saveable: Int) {
        playlistsSection(viewModel, composer, updateChangedFlags(this.theme or 1))
    }
}
