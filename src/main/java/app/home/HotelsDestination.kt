/*
 * Destination body that gets a LanguageViewModel from viewModel(), which returns the same instance
 * from the current ViewModelStoreOwner across recompositions, and passes it to BlockEventContent2
 * inside BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent
import app.ui.mine.LanguageViewModel

object HotelsDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val viewModel: LanguageViewModel = viewModel()
        BlockEvent { BlockEventContent2(viewModel) }
    }
}
