/*
 * Logs a banner-show event and then watches network connectivity. On each connected emission, it
 * preloads the view model's current music image on the IO dispatcher and stores the result in
 * bannerPlay. run returns only if the network flow completes.
 */
package app.music.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.intent2.PreloadImageCoroutine
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import app.home.HomeViewModel

class HomeOperateAdSuspend(
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val bannerPlay: MutableState<Boolean>
) {

    suspend fun run() {
        AnalyticsEvents.bannerAction("banner_show")
        // collectLatest cancels an unfinished preload when connectivity emits again, so only the
        // newest emission writes bannerPlay.
        NetworkMonitor.networkStateFlow.collectLatest {
            if (it) {
                val imageUrl = viewModel.musicState.imageUrl
                bannerPlay.value =
                    withContext(Dispatchers.IO) { PreloadImageCoroutine(context, imageUrl) }
            }
        }
    }

}
