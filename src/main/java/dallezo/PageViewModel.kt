package dallezo

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dallezo.rememberViewModelStoreOwner
import app.musicplay.MusicPlayViewModel

/** The player page's view model, shared through the "music_play" store. */
@Composable
fun pageViewModel(): MusicPlayViewModel =
    viewModel<MusicPlayViewModel>(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
