/*
 * Builds a full-screen black player screen that stacks a top bar with the back action, a share
 * row, the main player area and an optional bottom banner ad in a column. A lyric page fades in
 * and out over that column according to the view model's dialog state, and the view model's dialog
 * content is drawn above both. Layout direction is forced to left-to-right for everything inside.
 */
package mirivo

import app.musicplay.MusicPlayViewModel
import app.musicplay.MusicPlayDialogContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.animation.core.tween
import androidx.lifecycle.viewmodel.compose.viewModel
import app.music.ui.WinampLyricPage
import app.compose.throttleClicksIfEnabled
import app.compose.clickableWithoutIndication
import app.dallezo.rememberViewModelStoreOwner
import ad.bottombanner.BottomBannerAd

@Composable
fun MusicPlayerScreen(onBack: () -> Unit) {
    // The view model is scoped to a store owner shared under the "music_play" key
    val viewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    // Fixing the direction keeps the player layout the same in right-to-left locales.
    CompositionLocalProvider(
        LocalLayoutDirection provides
                LayoutDirection.Ltr,
    ) {
        // Box children draw in declaration order, so later children sit over the column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .throttleClicksIfEnabled()
                .clickableWithoutIndication(false, {}, 15),
        ) {
            Column {
                MiriVoTopPart(onBack = onBack)
                ShareItem()
                MiriVoMainPart()
                if (viewModel.isAdFree()) {
                    BottomBannerAd(
                        scene = "play",
                        adItem = viewModel.bannerAdItem.value
                    )
                }
            }
            // The page fades in and out over 200 ms, following the showWinampLyricPage flag from
            // getDialogState().
            AnimatedVisibility(
                visible = viewModel.getDialogState().showWinampLyricPage,
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(200))
            ) {
                WinampLyricPage(
                    ProToggleAction(viewModel)
                )
            }
            // Drawn last, so these dialogs appear above the lyric page.
            MusicPlayDialogContent(
                viewModel
            )
        }
    }
}
