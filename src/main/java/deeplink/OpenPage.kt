/*
 * Handler that opens a named page in the home pager, pausing playback first when the target is the
 * music play page.
 */
package deeplink

import android.app.Activity
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPage
import app.dallezo.DalleZoManager
import app.music.MusicPreferences
import app.musicplay.PlayerUiEvent
import app.musicplay.findViewModel
import app.util.AppScopes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OpenPage(
    from: String,
    private val page: String
) : BaseSourceHandler(from) {

    constructor(page: String) : this("open_page", page)

    override fun launch(activity: Activity): Boolean {
        // With no last-played audio id, the play page request is consumed without navigating.
        if (page == MusicPlayPage.route && MusicPreferences.lastPlayAudioId.isEmpty()) {
            return true
        }
        AppScopes.getScope().launch {
            // Navigation waits half a second on the app scope; a missing view model or a failing
            // pause is ignored, and navigation still runs.
            delay(500)
            // 要 viewModel
            if (page == MusicPlayPage.route) {
                runCatching {
                    findViewModel()?.handleAction(PlayerUiEvent.Pause)
                }
            }
            HomePagerRouter.navigate(
                page,
                inclusive = false,
                launchSingleTop = if (DalleZoManager.isMatching()) "LT_rMatch" else null
            )
        }
        return true
    }
}
