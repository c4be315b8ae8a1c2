/*
 * Two composables share one MusicPlayFullScreenViewModel taken from the store keyed
 * "play_full_screen". FullScreenPlayPageHandler reruns checkFullScreenState when the dialog state,
 * the privacy flag, the current song or the pager page changes. PlayPageStyleSecondBg hosts a
 * PlayFullCoverView and feeds it the play-info flow. checkFullScreenState sets autoImmersive and
 * then schedules or cancels the immersive job.
 */
package playstyle

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.observeLifecycleEvents
import app.intent2.PlayerUiState
import app.dallezo.ViewModelStores
import app.dallezo.rememberKeyedViewModel
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.playstyle.PlayFullCoverView
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

@Composable
fun FullScreenPlayPageHandler(
    viewModel: MusicPlayViewModel,
    pageState: PagerState? = null,
) {
    // Uses the same key as PlayPageStyleSecondBg, so both get one instance while the store entry
    // exists.
    val fullScreenViewModel =
        viewModel<MusicPlayFullScreenViewModel>(
            viewModelStoreOwner = rememberKeyedViewModel("play_full_screen", false),
        )

    LaunchedEffect(Unit) {
        // Set once: when immersion ends, it asks the play view model to show the full-screen page.
        fullScreenViewModel.onImmersiveEnd = {
            viewModel.handleAction(
                UiRequest.ShowPlayFullScreenPage(true)
            )
        }
    }

    // Dropping the keyed store on dispose makes a later composition build a fresh view model.
    observeLifecycleEvents(onDispose = {
        ViewModelStores.remove("play_full_screen")
    })

    LaunchedEffect(viewModel.dialogState, PlayerUiState.privacyAgreed.value) {
        checkFullScreenState(pageState = pageState, viewModel, fullScreenViewModel)
    }

    LaunchedEffect(Unit) {
        MusicController.getCurrentFlow().collect { song ->
            if (!viewModel.dialogState.showPlayFullScreenPage) {
                checkFullScreenState(pageState = pageState, viewModel, fullScreenViewModel)
            }
        }
    }

    // Keyed on the current page, so the check runs again each time that value changes.
    pageState?.currentPage?.let { page ->
        LaunchedEffect(page) {
            checkFullScreenState(pageState = pageState, viewModel, fullScreenViewModel)
        }
    }
}

@Composable
fun PlayPageStyleSecondBg(
    viewModel: MusicPlayViewModel,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val fullScreenViewModel =
        viewModel<MusicPlayFullScreenViewModel>(
            viewModelStoreOwner = rememberKeyedViewModel("play_full_screen", false),
        )

    // Kept across recompositions, so the view is built once; an empty MusicPlayInfo stands in when
    // the view model has no play info yet.
    val fullCoverView = remember {
        PlayFullCoverView(
            context = context,
            playInfo = viewModel.playInfo ?: MusicPlayInfo(),
            coroutineScope = scope,
            getCoverByHourUseCase = null,
            getColor = { fullScreenViewModel.resolveCoverPath(it) }
        )
    }

    AndroidView(
        factory = { FrameLayout(it) },
        modifier = Modifier.fillMaxSize(),
    ) { container ->
        if (container.indexOfChild(fullCoverView) == -1) {
            container.addView(
                /* child = */ fullCoverView,
                /* params = */ FrameLayout.LayoutParams(
                ScreenUtils.getRealScreenWidth(),
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            )
        }
    }

    LaunchedEffect(Unit) {
        // A newer value cancels unfinished handling of the previous one, and a null value becomes
        // an empty MusicPlayInfo.
        MusicController.getPlayInfoFlow().collectLatest {
            fullCoverView.updatePlayInfo(it ?: MusicPlayInfo())
        }
    }
}

private suspend fun checkFullScreenState(
    pageState: PagerState?,
    viewModel: MusicPlayViewModel,
    fullScreenViewModel: MusicPlayFullScreenViewModel
) {
    @Suppress("UNCHECKED_CAST")
    val show = withContext(Dispatchers.IO, ShowFullPlayPageCoroutine(viewModel, null) as suspend CoroutineScope.() -> Boolean)
    // This is true on page 0 or with no pager. On page 2, autoImmersive stays false even when show
    // is true.
    val lastPage = (pageState?.currentPage ?: 0) == 0
    fullScreenViewModel.autoImmersive = lastPage && show

    // The job depends only on show and playback, not on the page. On page 1 with show true and
    // music playing, it is still scheduled.
    val needStartJob = show && MusicController.isPlaying()
    if (needStartJob) {
        fullScreenViewModel.scheduleImmersive()
    } else {
        // A null job means there is nothing to cancel.
        fullScreenViewModel.immersiveJob?.cancel()
    }
}
