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
 * Fades LoadingContent in and out.
 */
@Composable
fun MusicPlayScreen() {
    val viewModelStoreOwner = rememberKeyedViewModel("music_play", false)
    val viewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner)
    val adsInfo = PlayerUiState.getAdsInfo()
    // Ads must be showing; in live mode the content also hides while
    // HomePagerRouter.isAdOrRoomPlaying() is true.
    val shouldShow = adsInfo.adShowing && if (viewModel.isLiveMode()) {
        !HomePagerRouter.isAdOrRoomPlaying()
    } else {
        true
    }
    AnimatedVisibility(
        visible = shouldShow,
        enter = fadeIn(),
        exit = fadeOut(),
        content = LoadingContent
    )
}
