package app.music.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.dallezo.rememberKeyedViewModel
import app.musicplay.MusicPlayViewModel

/**
 * Fades the volume-boost panel (LoadingContent, PlayerUiState.adsInfo: shown while the volume is being
 * boosted) in and out over the player.
 */
@Composable
fun MusicPlayScreen() {
    val viewModelStoreOwner = rememberKeyedViewModel("music_play", false)
    val viewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner)
    val adsInfo = PlayerUiState.getAdsInfo()
    // The panel must be up; in live mode the content also hides while
    // HomePagerRouter.isAdOrRoomPlaying() is true.
    val shouldShow = adsInfo.show && if (viewModel.isLiveMode) {
        !HomePagerRouter.isAdOrRoomPlaying()
    } else {
        true
    }
    AnimatedVisibility(
        visible = shouldShow,
        enter = fadeIn(),
        exit = fadeOut(),
        content = LoadingContent.content
    )
}
