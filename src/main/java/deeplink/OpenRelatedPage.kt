/*
 * Handler that shows the related page for a value, through the player view model or through pager
 * navigation.
 */
package deeplink

import android.app.Activity
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayDetailsParams
import app.musicplay.findViewModel
import app.musicplay.handleMusicPlayParams

class OpenRelatedPage(from: String, private val value: String) : BaseSourceHandler(from) {

    override fun launch(activity: Activity): Boolean {
        // While an ad or room is playing, the params go to the player view model and its host
        // view, either possibly null.
        if (HomePagerRouter.isAdOrRoomPlaying()) {
            val viewModel = findViewModel()
            handleMusicPlayParams(
                viewModel,
                MusicPlayDetailsParams("open_related_page", value),
                viewModel?.hostViewRef?.get()
            )
        } else {
            HomePagerRouter.navigateToAction("open_related_page", value)
        }
        return true
    }
}
